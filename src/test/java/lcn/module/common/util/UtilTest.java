/*
 * Exercises the common helper classes: CommUtil's map, null, SQL-error, formatting and date
 * helpers, the key-renaming maps, ObjectUtil reflection, InfoReplace escaping and TokenHandler
 * session tokens. Info and SubInfo are small beans whose String, String[] and int properties show
 * which property types the reflective helpers change and which they leave alone.
 */
package lcn.module.common.util;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class UtilTest {

	/**
	 * Mixes a String, a String[] and an int so the tests can check that only the text properties
	 * are rewritten and the int passes through.
	 */
	public static class Info {
		private String name;
		private String[] tags;
		private int count;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String[] getTags() { return tags; }
		public void setTags(String[] tags) { this.tags = tags; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
	}

	/**
	 * Adds a derived property with no setter; getLabel shows whether InfoReplace changed this very
	 * object.
	 */
	public static class SubInfo extends Info {
		public String getLabel() { return "<" + getName() + ">"; }
	}

	@Test
	public void commUtilMapsNullsAndMandatoryFields() throws Exception {
		// Arguments alternate key and value, so an odd count is rejected with
		// IllegalArgumentException.
		Map<?, ?> map = CommUtil.createMap("a", 1, "b", 2);
		assertEquals(2, map.size());
		assertEquals(2, map.get("b"));
		try {
			CommUtil.createMap("a");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals("", CommUtil.chkNull(null));
		assertTrue(CommUtil.isEmpty("  "));
		// With the second argument false, the same blank string is no longer treated as empty.
		assertFalse(CommUtil.isEmpty("  ", false));
		assertEquals(0, CommUtil.getSize(null));
		assertEquals(1, CommUtil.getSize(Arrays.asList("x")));
		// Passes on a non-blank value and throws on a blank one, with the field label in the
		// message.
		CommUtil.chkMandatory("v", "이름");
		try {
			CommUtil.chkMandatory(" ", "이름");
			fail();
		} catch (Exception e) {
			assertEquals("필수입력입니다. (이름)", e.getMessage());
		}
	}

	@Test
	public void commUtilTakesTheUserSqlErrorFromTheCauseChain() {
		// With error code 50001 the message is found two causes down. The same setup with code
		// 1205 yields null, and processSqlException then returns the original exception unchanged.
		Exception userError = new RuntimeException(new RuntimeException(new SQLException("재고 부족", "S1", 50001)));
		assertEquals("재고 부족", CommUtil.extractSqlErrMsg(userError));
		assertEquals("재고 부족", CommUtil.processSqlException(userError).getMessage());

		Exception systemError = new RuntimeException(new SQLException("deadlock", "S1", 1205));
		assertNull(CommUtil.extractSqlErrMsg(systemError));
		assertSame(systemError, CommUtil.processSqlException(systemError));
		// An Error is wrapped, and the wrapper's cause is the Error itself.
		assertEquals(Error.class, CommUtil.processSqlException(new Error("x")).getCause().getClass());
	}

	@Test
	public void commUtilRemovesSeparatorsAndFormats() throws Exception {
		// Dashes and slashes are both stripped.
		assertEquals("20261210", CommUtil.removeDateFormat("2026-12/10"));
		assertEquals("0101234", CommUtil.removeHyphen("010-1234"));
		assertEquals("1234567", CommUtil.removeComma("1,234,567"));
		assertNull(CommUtil.removeComma(null));
		// A 13-digit value gets a hyphen after the sixth digit; an already formatted value stays
		// as it is, a short one comes back unchanged, and null gives an empty string.
		assertEquals("900101-1234567", CommUtil.formatJumin("9001011234567"));
		assertEquals("900101-1234567", CommUtil.formatJumin("900101-1234567"));
		assertEquals("12345", CommUtil.formatJumin("12345"));
		assertEquals("", CommUtil.formatJumin(null));

		Info info = new Info();
		info.setName("2026-12-10");
		// The named-property variants rewrite the bean's property in place; a null bean is ignored
		// without error.
		CommUtil.removeDateFormat(info, "name");
		assertEquals("20261210", info.getName());
		info.setName("02-123-4567");
		CommUtil.removeHyphen(info, "name");
		assertEquals("021234567", info.getName());
		CommUtil.removeHyphen(null, "name");
	}

	@Test
	public void commUtilDates() throws Exception {
		assertEquals(CommUtil.today("yyyyMMdd"), CommUtil.today_yyyyMMdd());
		// addDays and addMonths with 0 both return today in yyyyMMdd form, so results compare as
		// plain strings: two months back sorts before 28 days back.
		assertEquals(CommUtil.today_yyyyMMdd(), CommUtil.addDays(0));
		assertEquals(CommUtil.today_yyyyMMdd(), CommUtil.addMonths(0));
		assertTrue(CommUtil.addDays(1).compareTo(CommUtil.today_yyyyMMdd()) > 0);
		assertTrue(CommUtil.addMonths(-2).compareTo(CommUtil.addDays(-28)) < 0);
		assertTrue(CommUtil.todayFormatted_yyyyMMdd().matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(CommUtil.today_HHmmss().matches("\\d{6}"));
		assertTrue(CommUtil.generateExcelFileName().matches("\\d{8}_\\d{6}\\.xls"));
		// main is called only to show that it completes without throwing.
		CommUtil.main(new String[0]);
	}

	@Test
	public void mapsRenameKeysAsTheyArePut() {
		// Keys are converted as they are put, and the key set keeps insertion order, so USER_NAME
		// becomes userName ahead of id.
		CamelCaseMap camel = new CamelCaseMap();
		camel.put("USER_NAME", "kim");
		camel.put("ID", 1);
		// A null key is dropped and put returns null, so it never appears among the keys.
		assertNull(camel.put(null, "x"));
		assertEquals(Arrays.asList("userName", "id"), new ArrayList<Object>(camel.keySet()));

		LowerCaseMap lower = new LowerCaseMap();
		lower.put("USER_NAME", "kim");
		assertNull(lower.put(null, "x"));
		assertEquals("kim", lower.get("user_name"));
		assertEquals(1, lower.size());
	}

	@Test
	public void objectUtilLoadsAndInstantiatesClassesByName() throws Exception {
		// instantiate takes a class name and, optionally, parallel arrays of parameter type names
		// and arguments for a matching constructor.
		assertEquals(ArrayList.class, ObjectUtil.instantiate("java.util.ArrayList").getClass());
		assertEquals("ab", ObjectUtil.instantiate("java.lang.StringBuilder", new String[] {"java.lang.String"},
				new Object[] {"ab"}).toString());
		assertEquals(Map.class, ObjectUtil.loadClass("java.util.Map"));
		try {
			// An unknown class surfaces as ClassNotFoundException and an abstract class as
			// InstantiationException, without any wrapping.
			ObjectUtil.instantiate("lcn.no.Such");
			fail();
		} catch (ClassNotFoundException expected) {
		}
		try {
			ObjectUtil.instantiate("java.io.InputStream");
			fail();
		} catch (InstantiationException expected) {
		}
		// Only null counts as null; an empty string does not.
		assertTrue(ObjectUtil.isNull(null));
		assertFalse(ObjectUtil.isNull(""));
	}

	@Test
	public void infoReplaceEscapesHtmlInStringAndStringArrayProperties() {
		Info info = new Info();
		info.setName("<b>\"Tom\" & 'Jerry'</b>");
		// The null and empty array entries must survive unchanged, and the int count must stay 3.
		info.setTags(new String[] {"<i>", null, ""});
		info.setCount(3);

		Info replaced = new InfoReplace<Info>(info).getReplaceInfo();
		// Less-than, greater-than, double quote, ampersand and single quote (as &#39;) are all
		// escaped.
		assertEquals("&lt;b&gt;&quot;Tom&quot; &amp; &#39;Jerry&#39;&lt;/b&gt;", replaced.getName());
		assertArrayEquals(new String[] {"&lt;i&gt;", null, ""}, replaced.getTags());
		assertEquals(3, replaced.getCount());

		SubInfo sub = new SubInfo();
		sub.setName("<b>");
		assertEquals("&lt;b&gt;", new InfoReplace<SubInfo>(sub).getReplaceInfo().getName());
		// The label is built from the escaped name, which shows that getReplaceInfo changed sub
		// itself.
		assertEquals("<&lt;b&gt;>", sub.getLabel());
	}

	@Test
	public void tokenHandlerIssuesChecksAndRemovesTheSessionToken() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		TokenHandler handler = new TokenHandler(request);
		// Stores the new token in the session under the given key and returns it, so a second
		// handler on the same request validates it.
		String token = handler.getNewToken("formToken");

		assertEquals(token, request.getSession().getAttribute("formToken"));
		assertTrue(new TokenHandler(request).equals("formToken", token));
		// A wrong value, a null value or another key all fail the check.
		assertFalse(handler.equals("formToken", token + "1"));
		assertFalse(handler.equals("formToken", null));
		assertFalse(handler.equals("otherKey", token));

		// After removeKey, the same token no longer validates.
		handler.removeKey("formToken");
		assertFalse(handler.equals("formToken", token));
	}
}
