/*
 * Runs iBATIS SQL map statements through Spring's SqlMapClientTemplate, which comes from the
 * SqlMapClientDaoSupport base class. Each of the three batch methods runs one callback on one
 * executor. It queues one statement per list element between startBatch and executeBatch, then
 * returns either the collected insert results or the number of elements sent. The single-statement
 * methods forward straight to the template, and each overload without a parameter passes null.
 */
package lcn.module.common.dao;

import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.SqlMapClientCallback;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class BatchBaseDao extends SqlMapClientDaoSupport {

    /**
     * Built from getClass(), so log entries carry the concrete subclass name.
     */
    protected Log logger = LogFactory.getLog(getClass());


    /**
     * paramList must not be null, since the for-each loop dereferences it. An empty list queues
     * nothing and returns an empty list. Results are collected in the same order as the
     * parameters.
     */
    public List batchCreate(final String sqlId, final List<?> paramList) {
        List resultList = (List) getSqlMapClientTemplate().execute(
                new SqlMapClientCallback() {
                    public Object doInSqlMapClient(SqlMapExecutor executor)
                            throws SQLException {
                        List resultList = new ArrayList();
                        int processedCount = 0;
                        // Statements issued after startBatch are queued on the executor and only
                        // sent when executeBatch runs, so both calls must wrap the loop.
                        executor.startBatch();
                        for (Object param : paramList) {
                            resultList.add(executor.insert(sqlId, param));
                            processedCount++;
                        }
                        executor.executeBatch();
                        if (logger.isDebugEnabled()) {
                            logger.debug("Created count = " + processedCount);
                        }
                        return resultList;
                    }
                });
        return resultList;
    }

    /**
     * Returns how many parameter objects were submitted, not how many rows changed. The
     * affected-row count from executeBatch is not used. For example, three parameters that match
     * no rows still return 3.
     */
    public int batchUpdate(final String sqlId, final List<?> paramList) {
        Integer batchCount = (Integer) getSqlMapClientTemplate().execute(
                new SqlMapClientCallback() {
                    public Object doInSqlMapClient(SqlMapExecutor executor)
                            throws SQLException {
                        int processedCount = 0;
                        executor.startBatch();
                        for (Object param : paramList) {
                            executor.update(sqlId, param);
                            processedCount++;
                        }
                        executor.executeBatch();
                        // Autoboxed to Integer, which the cast and intValue() below unwrap.
                        return processedCount;
                    }
                });
        return batchCount.intValue();
    }

    /**
     * Uses the same queue-then-execute pattern as batchUpdate, and likewise counts submitted
     * parameters rather than deleted rows. The count is also logged at debug level.
     */
    public int batchDelete(final String sqlId, final List<?> paramList) {
        Integer batchCount = (Integer) getSqlMapClientTemplate().execute(
                new SqlMapClientCallback() {
                    public Object doInSqlMapClient(SqlMapExecutor executor)
                            throws SQLException {
                        int processedCount = 0;
                        executor.startBatch();
                        for (Object param : paramList) {
                            executor.delete(sqlId, param);
                            processedCount++;
                        }
                        executor.executeBatch();
                        if (logger.isDebugEnabled()) {
                            logger.debug("Deleted count = " + processedCount);
                        }
                        return processedCount;
                    }
                });
        return batchCount.intValue();
    }


    public Object getObject(String sqlId, Object param) {
        return getSqlMapClientTemplate().queryForObject(sqlId, param);
    }

    /**
     * Delegates with a null parameter, for statements that take no input. The other overloads
     * below follow the same rule.
     */
    public Object getObject(String sqlId) {
        return getObject(sqlId, null);
    }

    public List getList(String sqlId, Object param) {
        return getSqlMapClientTemplate().queryForList(sqlId, param);
    }

    public List getList(String sqlId) {
        return getList(sqlId, null);
    }

    /**
     * Returns whatever the template's insert returns for this statement.
     */
    public Object create(String sqlId, Object param) {
        return getSqlMapClientTemplate().insert(sqlId, param);
    }

    public Object create(String sqlId) {
        return create(sqlId, null);
    }

    public int update(String sqlId, Object param) {
        return getSqlMapClientTemplate().update(sqlId, param);
    }

    public int update(String sqlId) {
        return update(sqlId, null);
    }

    public int delete(String sqlId, Object param) {
        return getSqlMapClientTemplate().delete(sqlId, param);
    }

    public int delete(String sqlId) {
        return delete(sqlId, null);
    }

}
