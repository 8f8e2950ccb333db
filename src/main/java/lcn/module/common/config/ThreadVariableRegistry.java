package lcn.module.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread key/value store. Values stay on the thread until clear() is called.
 */
public class ThreadVariableRegistry {
	/** thread 마다 따로 두는 값 (thread 가 끝나면 함께 사라진다) */
	private static ThreadLocal<Map<String, Object>> registry = new ThreadLocal<Map<String, Object>>();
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
		// The map is created on the first put for each thread.
		Map<String, Object> threadRegistry = registry.get();
		
		if(threadRegistry == null) {
			threadRegistry = new HashMap<String, Object>();
			registry.set(threadRegistry);
		}
		
		threadRegistry.put(key, value);
	}
	
	public static Object get(String key) {
		Map<String, Object> threadRegistry = registry.get();
		// A thread that never called put gets null for every key.
		return threadRegistry == null ? null : threadRegistry.get(key);
	}
	
	/** 요청이 끝날 때 현재 thread 의 값을 모두 지운다 (pool 의 thread 가 다음 요청에 이전 값을 보지 않도록) */
	public static void clear() {
		registry.remove();
	}
	
	/**
	 * The lock only guards the one-time creation of the shared ThreadLocal. The value itself is
	 * still per thread.
	 */
	public static synchronized void setLocalCache(String value) {
		if(threadLocalCache == null){
			threadLocalCache = new ThreadLocal<String>();
		}
		threadLocalCache.set(value);
	}
	
	public static String getLocalCache() {
		// Returns "" only before any thread has called setLocalCache. After that, a thread that
		// never set a value gets null.
		if(threadLocalCache == null) return "";
		return threadLocalCache.get();
	}
}
