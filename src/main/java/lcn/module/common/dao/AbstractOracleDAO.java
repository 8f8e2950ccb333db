/*
 * Gives DAO subclasses the SQL map client bean named sqlMapClient_oracle, injected by name through
 * the overridden setter and passed to the base class.
 */
package lcn.module.common.dao;

import com.ibatis.sqlmap.client.SqlMapClient;

import javax.annotation.Resource;

import lcn.module.framework.base.AbstractDAO;

public abstract class AbstractOracleDAO extends AbstractDAO {

	@Override
	@Resource(name = "sqlMapClient_oracle")
    public void setSuperSqlMapClient(SqlMapClient sqlMapClient) {
        super.setSuperSqlMapClient(sqlMapClient);
    }
	
}
