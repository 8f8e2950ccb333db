/*
 * Spring bean that puts MembersSocketFactory behind a commons-pool GenericObjectPool. Callers
 * borrow a SocketConn with getSocketConn, then either hand it back with returnObject or drop it
 * with invalidateObject. The pool is built in afterPropertiesSet after injection, so these methods
 * need Spring initialisation to have run.
 */
package lcn.module.common.socket;

import javax.annotation.Resource;

import lcn.module.common.socket.MembersSocketFactory.SocketConn;
import lcn.module.framework.property.ConfigurationService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public class MembersSocketPool implements InitializingBean {

	protected Log logger = LogFactory.getLog (getClass());

	@Resource
	MembersSocketFactory socketFactory = null;

	@Resource(name = "configurationService")
	private ConfigurationService config;
	
	private GenericObjectPool pool;
	
	public SocketConn getSocketConn () throws Exception {
		logger.debug ("== socket 객체 요청 ..");
		// With one active connection allowed and blocking when exhausted, a second caller waits up
		// to 10000 ms while a connection is out, then borrowObject throws NoSuchElementException.
		SocketConn result = (SocketConn) pool.borrowObject();
		logger.debug ("== socket 객체 얻음..[" + (result==null?"":result) );
		
		return result;
	}
	
	public GenericObjectPool getPool () {
		return pool;
	}
	
	public void returnObject (SocketConn conn) throws Exception {
		logger.debug ("== socket 객체 반환.." + " [" + (conn==null?"":conn));
		
		pool.returnObject (conn);
	}
	
	public void invalidateObject (SocketConn conn) throws Exception {
		logger.debug ("== socket 객체 무효화시킴 .." + " [" + (conn==null?"":conn));
		
		// The pool hands the object to the factory's destroyObject, which closes the socket, so a
		// broken connection is not lent out again.
		pool.invalidateObject (conn);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		
		// Tests on borrow, return and idle are off, so the pool never calls validateObject. Every
		// minute the evictor examines up to 3 idle objects and destroys those idle for 30 minutes
		// or more, and at most one idle connection is kept.
		pool = new GenericObjectPool (socketFactory
				//int maxActive,
				, 1
				//byte whenExhaustedAction,
				, GenericObjectPool.WHEN_EXHAUSTED_BLOCK
				//long maxWait,
				, 10000
				//int maxIdle,
				, 1
				//int minIdle,
				, 0
				//boolean testOnBorrow,
				, false
				//boolean testOnReturn,
				, false
				//long timeBetweenEvictionRunsMillis,
				, 1000 * 60
				//int numTestsPerEvictionRun,
				, 3
				//long minEvictableIdleTimeMillis,
				// 30min
				, 1000 * 60 * 30
				//boolean testWhileIdle)
				, false
				);
	}
}
