package lcn.module.framework.base;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * iBATIS SqlMapClient 기반 DAO 의 상위 클래스. 기본으로 bean "sqlMapClient" 를 사용한다.
 */
public abstract class AbstractDAO extends SqlMapClientDaoSupport {

	@Resource(name = "sqlMapClient")
	public void setSuperSqlMapClient(SqlMapClient sqlMapClient) {
		super.setSqlMapClient(sqlMapClient);
	}

	/**
	 * 목록 조회
	 *
	 * @param queryId 실행할 statement ID
	 * @param parameterObject 파라미터
	 * @return 조회 결과 목록
	 */
	@SuppressWarnings("rawtypes")
	public List list(String queryId, Object parameterObject) {
		return getSqlMapClientTemplate().queryForList(queryId, parameterObject);
	}
}
