/*
 * Tests how CException builds its message and how CExceptionHandler.processAjaxJson renders an
 * error as UTF-8 JSON. A CException's own message is sent as __ERR_MSG__ with __RESULT__ NG; any
 * other throwable is replaced by a fixed system-error message so its text stays out of the
 * response.
 */
package lcn.module.common.exception;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.ModelAndView;

public class CExceptionHandlerTest {

	/**
	 * Renders the view into mock objects and checks the content type on every call.
	 */
	private String render(Throwable th) throws Exception {
		ModelAndView mav = CExceptionHandler.processAjaxJson(th);
		MockHttpServletResponse response = new MockHttpServletResponse();
		mav.getView().render(mav.getModel(), new MockHttpServletRequest(), response);
		assertEquals("application/json; charset=UTF-8", response.getContentType());
		return response.getContentAsString();
	}

	@Test
	public void cExceptionIsSentAsJsonWithItsMessages() throws Exception {
		// Additional messages join with CRLF and an empty one adds nothing; each setter returns
		// the exception so calls chain.
		CException ex = new CException("재고가 없습니다.").addAdditionalMsg("상품: A01").addAdditionalMsg("").setErrCode("E01");
		assertEquals("재고가 없습니다.\r\n상품: A01", ex.getMessage());
		assertEquals("재고가 없습니다.\r\n상품: A01", ex.getAdditionalMsg());
		assertEquals("[Exception]\n재고가 없습니다.\r\n상품: A01", ex.toString());
		assertEquals("E01", ex.getErrCode());

		String json = render(ex);
		assertTrue(json, json.contains("\"__RESULT__\":\"NG\""));
		// In the JSON the CRLF appears escaped as \r\n.
		assertTrue(json, json.contains("\"__ERR_MSG__\":\"재고가 없습니다.\\r\\n상품: A01\""));
	}

	@Test
	public void otherErrorsAreSentAsASystemError() throws Exception {
		assertEquals("시스템 에러", new CException().getMessage());
		// Without a message the default is used; with a cause, the cause's toString.
		assertEquals("java.lang.IllegalStateException: x", new CException(new IllegalStateException("x")).getMessage());

		String json = render(new IllegalStateException("내부 정보"));
		assertTrue(json, json.contains("\"__ERR_MSG__\":\"시스템에러가 발생했습니다.\""));
		assertFalse(json, json.contains("내부 정보"));
	}
}
