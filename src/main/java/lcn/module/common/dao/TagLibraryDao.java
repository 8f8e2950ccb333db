/*
 * Loads select-box option lists through named SQL map statements. The code list is filtered by the
 * given group id, while the store and product-code lists run with a null parameter.
 */
package lcn.module.common.dao;

import java.util.List;

import lcn.module.common.model.OptionTagVO;
import lcn.module.framework.base.AbstractDAO;

import org.springframework.stereotype.Component;

@Component
public class TagLibraryDao extends AbstractDAO {
	
	public List<OptionTagVO> selectCodeList(String codeGroupId) {
		return list("TagLibraryDao.selectCodeList", codeGroupId);
	}

	public List<OptionTagVO> selectStoreListForSelectBox() {
		return list("TagLibraryDao.selectStoreListForSelectBox", null);
	}
	
	public List<OptionTagVO> selectProdCdList() {
		return list("TagLibraryDao.selectProdCdList", null);
	}

}
