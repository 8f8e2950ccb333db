/*
 * Checks the advices wired in aspect/advice-context.xml against a GreenMail SMTP server on a free
 * loopback port. SampleTarget's subclasses add no behaviour; they give beans distinct classes
 * whose names show up in the expected mail subjects and bodies. One context and mail server serve
 * every test, and purge empties the mailboxes before each test so mail counts start at zero.
 */
package lcn.module.common.aspect;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import lcn.module.common.exception.handler.ExceptionHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class AdviceTest {

	public static class SampleTarget {
		public String echo(String value) {
			return value;
		}

		/**
		 * Always throws, so each advice's failure path can be exercised.
		 */
		public String fail() throws Exception {
			throw new IllegalStateException("boom");
		}
	}

	public static class OrderServiceImpl extends SampleTarget {
	}

	public static class StockDAOImpl extends SampleTarget {
	}

	public static class MemberController extends SampleTarget {
	}

	private static GreenMail greenMail;
	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 reveals a free port; it is closed again so GreenMail can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		System.setProperty("smtp.port", String.valueOf(port));
		context = new ClassPathXmlApplicationContext("aspect/advice-context.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
		greenMail.stop();
		System.clearProperty("smtp.port");
	}

	@Before
	public void purge() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
	}

	private Exception failOn(String beanName) {
		try {
			// AssertionError is not an Exception, so it escapes the catch below and fails the test
			// when the bean throws nothing.
			context.getBean(beanName, SampleTarget.class).fail();
			throw new AssertionError("no exception");
		} catch (Exception e) {
			return e;
		}
	}

	/** 받은 메일마다 "받는사람 | 제목 | 본문" */
	private List<String> mails(int count) throws Exception {
		// Mail may arrive after the call returns, so this waits up to 5 seconds; the size check
		// then rejects any extra mail.
		assertTrue(greenMail.waitForIncomingEmail(5000, count));
		List<String> mails = new ArrayList<String>();
		for (MimeMessage message : greenMail.getReceivedMessages()) {
			mails.add(message.getAllRecipients()[0] + " | " + message.getSubject() + " | " + message.getContent());
		}
		assertEquals(count, mails.size());
		return mails;
	}

	/** receiver 에게 간 subject 메일이 있고, 본문에 contents 와 모니터링 시각이 채워져 있다. */
	private static void assertMailed(List<String> mails, String receiver, String subject, String... contents) {
		// Keeps the last mail whose first recipient and subject match; "(?s)" lets the timestamp
		// pattern span line breaks in the body.
		String found = null;
		for (String mail : mails) {
			if (mail.startsWith(receiver + " | " + subject + " | ")) {
				found = mail;
			}
		}
		assertNotNull(mails.toString(), found);
		for (String content : contents) {
			assertTrue(found, found.contains(content));
		}
		assertTrue(found, found.matches("(?s).*모니터링 시각 : \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.*"));
	}

	@Test
	public void adviceUsingXmlModifiesTheReturnValueAndRethrowsAsBizException() throws Exception {
		// The XML advice appends "(modified)" to the return value and wraps failures in
		// BizException with a fixed message, keeping the original as cause.
		assertEquals("hi(modified)", context.getBean("sampleTarget", SampleTarget.class).echo("hi"));
		Exception e = failOn("sampleTarget");
		assertTrue(e instanceof AdviceUsingXML.BizException);
		assertEquals("에러가 발생했습니다.", e.getMessage());
		assertEquals("boom", e.getCause().getMessage());
	}

	@Test
	public void lotteMartOnlineMallAdviceMailsTheFailureToEachReceiver() throws Exception {
		// One failing call yields four mails: this test checks those whose subject is the class
		// and method, the mobile test checks the others from the same call; the original exception
		// passes through unchanged.
		assertTrue(failOn("orderServiceImpl") instanceof IllegalStateException);
		String target = "class " + OrderServiceImpl.class.getName() + ".fail";
		List<String> mails = mails(4);
		assertMailed(mails, "dev1@lcn.test", target, "샘플쇼핑온라인몰에러모니터링", "클래스명 : " + target, "Service Layer",
				"ERROR_EXCEPTION       : class java.lang.IllegalStateException", "java.lang.IllegalStateException: boom");
		assertMailed(mails, "dev2@lcn.test", target, "클래스명 : " + target);

		purge();
		// For the DAO bean the exception is replaced by a fixed message with the original as
		// cause, and the mail names the advice method.
		Exception e = failOn("stockDAOImpl");
		assertEquals("데이터 처리 중 오류가 발생했습니다.", e.getMessage());
		assertEquals("boom", e.getCause().getMessage());
		assertMailed(mails(2), "dev2@lcn.test", "class " + StockDAOImpl.class.getName() + ".fail", "afterThrowingExceptionExecuteMethod");
	}

	@Test
	public void mobileXmlAdviceMailsTheFailureWithTheLayerMessage() throws Exception {
		failOn("orderServiceImpl");
		List<String> mails = mails(4);
		assertMailed(mails, "dev1@lcn.test", "[샘플쇼핑온라인모니터링] 오류", "클래스명 : " + OrderServiceImpl.class.getName(),
				"[Service] Service Layer 에서 오류가 발생했습니다.", "java.lang.IllegalStateException: boom");
		assertMailed(mails, "dev2@lcn.test", "[샘플쇼핑온라인모니터링] 오류", "Service Layer");

		purge();
		// The controller bean gets the same replacement message and two mails.
		Exception e = failOn("memberController");
		assertEquals("데이터 처리 중 오류가 발생했습니다.", e.getMessage());
		assertMailed(mails(2), "dev2@lcn.test", "[샘플쇼핑온라인모니터링] 오류", MemberController.class.getName() + ".fail");
	}

	@Test
	public void aroundAdvicesPassTheCallThroughAndMailOnlyFailures() throws Exception {
		// On success the around advices return the value unchanged and send no mail.
		assertEquals("hi", context.getBean("cartServiceImpl", SampleTarget.class).echo("hi"));
		assertEquals("hi", context.getBean("cartController", SampleTarget.class).echo("hi"));
		assertEquals(0, greenMail.getReceivedMessages().length);

		assertEquals("boom", failOn("cartServiceImpl").getMessage());
		// The subject names OrderServiceImpl, so the cartServiceImpl bean is expected to be of
		// that class.
		assertMailed(mails(2), "dev1@lcn.test", "class " + OrderServiceImpl.class.getName() + ".fail", "aroundExecuteMethod");
		purge();
		assertEquals("boom", failOn("cartController").getMessage());
		assertMailed(mails(2), "dev2@lcn.test", "[샘플쇼핑온라인모니터링] 오류", "aroundExecuteMethod");
	}

	@Test
	public void exceptionEmailHandlerMailsTheException() throws Exception {
		// Called directly, not through a proxy; the class-name line is expected to be the
		// handler's simple name followed by the package argument.
		context.getBean("exceptionEmailHandler", ExceptionHandler.class).occur(new IllegalStateException("disk full"), ".batch");
		List<String> mails = mails(2);
		assertMailed(mails, "dev1@lcn.test", "[예시쇼핑온라인몰에러모니터링] 오류",
				"클래스명 : ExceptionEmailHandler.batch", "에러내용 : java.lang.IllegalStateException: disk full");
		assertMailed(mails, "dev2@lcn.test", "[예시쇼핑온라인몰에러모니터링] 오류", "disk full");
	}
}
