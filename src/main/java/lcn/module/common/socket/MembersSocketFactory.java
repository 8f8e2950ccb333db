/*
 * Opens, checks and tears down pooled TCP connections for a commons-pool object pool. makeObject
 * gets endpoint and timeouts from getSocketInfo, connects, sets the read timeout and wraps the
 * socket's streams in buffered streams inside one SocketConn. destroyObject closes all three parts
 * of that SocketConn, and validateObject only looks at the local socket state. The activate and
 * passivate hooks do nothing, so a connection goes back to the pool exactly as the borrower left
 * it. The port is chosen by a sequence number taken from configuration or from a JVM system
 * property.
 */
package lcn.module.common.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.annotation.Resource;

import lcn.module.common.exception.CException;
import lcn.module.framework.property.ConfigurationService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.PoolableObjectFactory;
import org.springframework.stereotype.Component;

/**
 * Socket Pool에서 사용하기 위한 클래스.. 
 * 
 *
 */
@Component("MembersSocketFactory")
public class MembersSocketFactory implements PoolableObjectFactory {

	protected Log logger = LogFactory.getLog (getClass());
	
	@Resource(name = "configurationService")
	private ConfigurationService config;
	
	/**
	 * JVM system property read only when members.server.portseq.ignore is not "Y"; its integer
	 * value is appended to "members.server.port" to form the config key for the port.
	 */
	private static final String PORT_SEQ_SYSTEM_PROPERTY = "members.interface.port.seq"; 
	
	@Override
	public Object makeObject() throws Exception {
		logger.debug ("== socket 객체 한개 만들려고 함.");
		
		// Settings are looked up for every new connection, and a bad port sequence throws
		// CException here, before any socket is opened.
		SocketInfo sinfo = getSocketInfo ();

		try {
			Socket s = new Socket();

			// connectTimeout is in milliseconds; when it expires Socket.connect throws
			// SocketTimeoutException, which the first catch below turns into a CException.
			s.connect (new InetSocketAddress(sinfo.ip, sinfo.port), sinfo.connectTimeout);
			// After this, any read on bis that waits longer than readTimeout milliseconds throws
			// SocketTimeoutException to the caller, while the connection stays open.
			s.setSoTimeout(sinfo.readTimeout);

			BufferedOutputStream bos = new BufferedOutputStream(s.getOutputStream());
			BufferedInputStream bis = new BufferedInputStream(s.getInputStream());

			SocketConn conn = new SocketConn();
			conn.s = s;
			conn.bos = bos;
			conn.bis = bis;
			
			logger.info ("== socket 객체 한개 만듦. [" + s);
			
			return conn;
			
		} catch (SocketTimeoutException e) {
			
			// A connect timeout is wrapped in CException with a user-facing message; any other
			// failure is logged and rethrown unchanged.
			logger.error ("== Socket 접속시간 초과: " + e, e);
			throw new CException ("통신장애로 예제포인트 서버에 접속하지 못했습니다.", e);
			
		} catch (Exception e) {
			
			logger.error ("== Socket 접속시에 에러 : " + e, e);
			throw e;
			
		}
	}

	@Override
	public void destroyObject(Object obj) throws Exception {
		logger.debug ("== socket 객체 한개 사라짐..");
		
		// The pool only passes objects made by makeObject, so the cast holds; each close helper
		// catches and logs its own failure, so one failing close does not stop the others.
		SocketConn conn = (SocketConn) obj;
		
		if (conn != null) {
			close (conn.s);
			close (conn.bos);
			close (conn.bis);
		}
	}

	@Override
	public boolean validateObject(Object obj) {
		logger.debug ("== socket 객체 validation 체크.");
		SocketConn conn = (SocketConn) obj;
		// Only local state is checked and no data is sent over the connection.
		if (conn.s.isClosed() || !conn.s.isConnected()) {
			return false;
		}
		
		return true;
	}

	@Override
	public void activateObject(Object obj) throws Exception {
	}

	@Override
	public void passivateObject(Object obj) throws Exception {
	}

	/**
	 * Example: with the ignore flag "Y" the port key is "members.server.port1"; otherwise
	 * -Dmembers.interface.port.seq=3 gives "members.server.port3". An unset property makes
	 * Integer.parseInt(null) throw, which becomes a CException.
	 */
	protected SocketInfo getSocketInfo () {

		// portseq.ignore 이면 무조건 1
		// ignore 이 아니면 System property로 지정된 값으로.. 없으면 에러.
		int portSeq = 1;

		String portIgnoreFlag = config.getString ("members.server.portseq.ignore");
		logger.info ("== members.server.port.ignore 설정값 : " + portIgnoreFlag);
		
		if ("Y".equals(portIgnoreFlag)) {
			portSeq = 1;
		} else {
			String val = System.getProperty(PORT_SEQ_SYSTEM_PROPERTY);
			try {
				logger.info (String.format("=== System.property값 (%s) : [%s]", PORT_SEQ_SYSTEM_PROPERTY, val));
				portSeq = Integer.parseInt(val);
				
			} catch (Exception e) {
				logger.error("멤버스 인터페이스를 위한 시스템 property값이 셋팅이 안되었습니다."
						+ String.format(" JEUS container의 <command-option>에 [%s] System property를 설정하세요(1~4까지 가능). 예:%s", PORT_SEQ_SYSTEM_PROPERTY, "-D" + PORT_SEQ_SYSTEM_PROPERTY + "=1"));
				throw new CException(String.format("멤버스 인터페이스를 위한 서버 설정 에러 [%s]", PORT_SEQ_SYSTEM_PROPERTY));
			}
		}

		SocketInfo sinfo = new SocketInfo ();
		sinfo.ip = config.getString ("members.server.ip");
		sinfo.port = config.getInt ("members.server.port" + portSeq);
		// The configured timeouts replace the SocketInfo defaults of 20000 and 10000 milliseconds.
		sinfo.readTimeout = config.getInt("members.readTimeout");
		sinfo.connectTimeout = config.getInt("members.connectTimeout");

		return sinfo;
	}

	/**
	 * One pooled connection: callers write requests through bos and read replies through bis.
	 * toString adds Object's identity string, so two connections to the same endpoint can be told
	 * apart in logs.
	 */
	public static class SocketConn {
		public Socket s;
		public BufferedOutputStream bos;
		public BufferedInputStream bis;
	
		@Override
		public String toString() {
			return "SocketConn [s=" + s + " , " + super.toString() + "]";
		}
	
		
	}
	
	/**
	 * Endpoint and timeouts for one connection attempt, filled by getSocketInfo; the timeouts are
	 * in milliseconds.
	 */
	protected static class SocketInfo {
		protected String ip;
		protected int port; 
		protected int readTimeout = 20000; // 20초		
		protected int connectTimeout = 10000; // 10초			
	}
	
	/**
	 * The close helpers accept null and log a warning instead of throwing, so a teardown can
	 * always run to the end.
	 */
	protected void close (OutputStream os) {
		if (os != null) {
			try {
				os.close ();
			} catch (Exception e) {
				logger.warn ("OutputStream close에서 에러 발생", e);
			}
		}
	}
	protected void close (InputStream is) {
		if (is != null) {
			try {
				is.close ();
			} catch (Exception e) {
				logger.warn ("InputStream close에서 에러 발생", e);
			}
		}
	}
	
	protected void close (Socket s) {
		if (s != null) {
			try {
				s.close ();
			} catch (Exception e) {
				logger.warn ("Socket close에서 에러 발생", e);
			}
		}
	}
}
