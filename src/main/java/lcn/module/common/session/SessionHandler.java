/*
 * Stores, reads and removes attributes of the request's HttpSession through one shared instance.
 * getInstance casts that single object to whatever type the caller asks for, so values read back
 * are cast without a runtime check.
 */
package lcn.module.common.session;

import javax.servlet.http.HttpServletRequest;

/**
 * request 의 HttpSession 에 값을 저장, 조회, 삭제하는 핸들러
 */
public class SessionHandler<T> {

	private static final SessionHandler<Object> INSTANCE = new SessionHandler<Object>();

	private SessionHandler() {
	}

	@SuppressWarnings("unchecked")
	public static <T> SessionHandler<T> getInstance() {
		return (SessionHandler<T>) INSTANCE;
	}

	public void setSessionInfo(HttpServletRequest request, String key, T value) {
		// getSession() with no argument creates a session if the request has none.
		request.getSession().setAttribute(key, value);
	}

	@SuppressWarnings("unchecked")
	public T getSessionInfo(HttpServletRequest request, String key) {
		// Because of erasure this cast is not checked here. A wrong type fails with
		// ClassCastException where the caller uses the result.
		return (T) request.getSession().getAttribute(key);
	}

	public void removeSessionInfo(HttpServletRequest request, String key) {
		request.getSession().removeAttribute(key);
	}
}
