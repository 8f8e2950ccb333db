package lcn.module.common.config;

import java.util.HashMap;
import java.util.Map;

public class ThreadVariableRegistry {
	private static Map<Thread, Map<String, Object>> registry = new HashMap<Thread, Map<String, Object>>();
	private static ThreadLocal<String> threadLocalCache;
	
	/** 적재된 application context ID */
	public static final String CONTEXT_ID = "contextId";
	/** 사용자 접속값 */
	public static final String CLIENT_ID = "clientId";
	/** 사용자 접속값 */
	public static final String CLIENT_TRANSACTION_ID = "clientTransactionId";
	/** 사용자 접속값에서 발급된 값 */
	public static final String TRANSACTION_ID = "transactionId";
	/** 사용자 접속값에서 추출한 클라이언트 IP */
	public static final String BROWSER_IP = "browserIp";
	/** 요청된 호스트 */
	public static final String REQURESTED_HOST = "requestedHost";
	/** 프로그램 값 */
	public static final String PROGRAM_ID = "programId";
	
	/** skipContextId */
	public static final String DUMMY_CONTEXT = "dummyContext";
	
	public static void put(String key, Object value) {
		Map<String, Object> threadRegistry = registry.get(Thread.currentThread());
		
		if(threadRegistry == null) {
			threadRegistry = new HashMap<String, Object>();
			registry.put(Thread.currentThread(), threadRegistry);
		}
		
		threadRegistry.put(key, value);
	}
	
	public static Object get(String key) {
		Map<String, Object> threadRegistry = registry.get(Thread.currentThread());
		return threadRegistry == null ? null : threadRegistry.get(key);
	}
	
	public static void setLocalCache(String value) {
		if(threadLocalCache == null){
			threadLocalCache = new ThreadLocal<String>();
		}
		threadLocalCache.set(value);
	}
	
	public static String getLocalCache() {
		if(threadLocalCache == null) return "";
		return threadLocalCache.get();
	}
}
