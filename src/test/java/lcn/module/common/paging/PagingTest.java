/*
 * Tests the paging helpers: PagingVO's page and row arithmetic, PagingNavigationUtil's script-call
 * links, PageInfo's unit bounds and query string, and the two tag classes that render a PageInfo
 * as HTML. pageInfo uses 10 rows per page and 10 pages per unit, so 250 rows give 25 pages in
 * units 1-10, 11-20 and 21-25.
 */
package lcn.module.common.paging;

import static org.junit.Assert.*;

import java.util.LinkedHashMap;
import java.util.Map;

import lcn.module.common.model.PagingVO;
import lcn.module.common.taglib.AppReviewPageNavigation;
import lcn.module.common.taglib.ScriptedPageNavigation;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PagingTest {

	static PageInfo pageInfo(int currentPage, int totalCount) {
		// Insertion order fixes the query string as q then cat; the space encodes as "+" and the
		// Korean value as UTF-8 percent escapes.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("q", "a b");
		params.put("cat", "식품");
		return new PageInfo(currentPage, totalCount, 10, 10, params);
	}

	@Test
	public void pagingVoCountsPagesAndRows() {
		PagingVO vo = new PagingVO();
		// 25 rows at the default 10 per page give 3 pages; page 3 spans rows 21 to 30, the end not
		// capped at the total.
		vo.setTotalCnt(25);
		vo.setCurrPageNo("3");
		vo.calculateTotalPageCnt();
		vo.calculateStartAndEndRowNo();
		assertEquals(3, vo.getTotalPageCnt());
		assertEquals(21, vo.getStartRowNo());
		assertEquals(30, vo.getEndRowNo());

		// Non-numeric or null page text falls back to "1"; size 0 becomes 10, and zero rows still
		// count as one page.
		vo.setCurrPageNo("x");
		assertEquals("1", vo.getCurrPageNo());
		vo.setCurrPageNo(null);
		assertEquals("1", vo.getCurrPageNo());
		vo.setSizePerPage(0);
		vo.setTotalCnt(0);
		vo.calculateTotalPageCnt();
		assertEquals(10, vo.getSizePerPage());
		assertEquals(1, vo.getTotalPageCnt());
	}

	@Test
	public void pagingNavigationUtilLinksTheCurrentUnitWithFirstAndLastPages() {
		// The parentheses in the function name are not repeated in the calls. For page 15 of 30
		// the test expects page 1, links through 21 but none for 22, the current page marked
		// cssCurrPage, then an ellipsis and page 30.
		String html = new PagingNavigationUtil("getList()", 30, 15).generateNavigation();
		assertTrue(html, html.startsWith("<a onclick='getList(1);' href='javascript:void(0)' class='cssPage' >1</a>"));
		assertTrue(html, html.contains("<a onclick='getList(10);'"));
		assertTrue(html, html.contains("<a onclick='getList(15);' href='javascript:void(0)' class='cssCurrPage' >15</a>"));
		assertTrue(html, html.contains("<a onclick='getList(21);'"));
		assertFalse(html, html.contains("getList(22)"));
		assertTrue(html, html.contains("<i class='navDotDotDot'>…</i>  <a onclick='getList(30);'"));

		PagingVO vo = new PagingVO();
		vo.setTotalPageCnt(5);
		// With 5 pages every page is listed with no ellipsis, and page 1 is current.
		String all = new PagingNavigationUtil("go", vo).generateNavigation();
		assertTrue(all, all.contains("class='cssCurrPage' >1</a>") && all.contains("go(5);"));
		assertFalse(all, all.contains("navDotDotDot"));

		try {
			new PagingNavigationUtil(null, 3, 1);
			fail();
		} catch (NullPointerException e) {
			assertEquals("function명:null일수 없습니다.", e.getMessage());
		}
		// Run only to show it completes without throwing.
		PagingNavigationUtil.main(new String[0]);
	}

	@Test
	public void pageInfoUnitsAndParameters() {
		// lastPage = (250-1)/10+1 = 25 and beginUnitPage = (12-1)/10*10+1 = 11, so the unit ends
		// at min(20, 25) = 20, the previous unit is 10 and the next is 21, which exists since 21
		// <= 25.
		PageInfo middle = pageInfo(12, 250);
		assertEquals(11, middle.getBeginUnitPage());
		assertEquals(20, middle.getEndListPage());
		assertEquals(10, middle.getPageOfPreviousPageUnit());
		assertEquals(21, middle.getPageOfNextPageUnit());
		assertTrue(middle.hasPreviousPageUnit() && middle.hasNextPageUnit());
		assertEquals("q=a+b&cat=%EC%8B%9D%ED%92%88", middle.getParamToString());

		// Page 25 starts unit 21, which ends at min(30, 25) = 25; 25 < 25 fails, so no next page,
		// and 31 <= 25 fails, so no next unit.
		PageInfo last = pageInfo(25, 250);
		assertEquals(25, last.getEndListPage());
		assertFalse(last.hasNextPage() || last.hasNextPageUnit());
		// Zero rows still give lastPage 1, so every move is false; null params give an empty
		// string.
		PageInfo first = new PageInfo(1, 0, 10, 10, null);
		assertTrue(first.isEmptyPage());
		assertFalse(first.hasPreviousPage() || first.hasNextPage() || first.hasPreviousPageUnit());
		assertEquals("", first.getParamToString());
	}

	@Test
	public void scriptedPageNavigationHtml() {
		ScriptedPageNavigation nav = new ScriptedPageNavigation();
		nav.setPages(pageInfo(12, 250));
		nav.setLink("goPage");
		nav.setPageIndexName("page");
		String html = nav.getHtml(new MockHttpServletRequest());
		// Unit links carry two spaces after "<a", page links one; on page 12 they go to the
		// previous unit 10, previous page 11, next page 13 and next unit 21.
		String a = "href='javascript:void(0)' onclick='goPage(";
		assertTrue(html, html.startsWith("<input type='hidden' id='page' name='page' value='12' /><div id='pageNavigator' class=''><dl>"));
		assertTrue(html, html.contains("<dd><a  " + a + "10);'>&lt;&lt;</a></dd>"));
		assertTrue(html, html.contains("<dd><a " + a + "11);'>&lt;</a></dd>"));
		assertTrue(html, html.contains("<dd class='selected'>12</dd><dd><a " + a + "13);'>13</a></dd>"));
		assertTrue(html, html.contains("<dd><a  " + a + "21);'>&gt;&gt;</a></dd></dl></div>"));

		// With nothing to move to, each control is a plain dd without a link.
		nav.setPages(new PageInfo(1, 0, 10, 10, null));
		assertTrue(nav.getHtml(new MockHttpServletRequest()).contains("<dd>&lt;&lt;</dd><dd>&lt;</dd><dd>1</dd><dd>&gt;</dd><dd>&gt;&gt;</dd>"));

		// Image mode prefixes the context path to image paths; on page 25 the first image goes to
		// 20, the previous unit, and the last image has no call since there is no next unit.
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setContextPath("/ctx");
		nav.setPages(pageInfo(25, 250));
		nav.setIsImage(true);
		nav.setFirstImg("/img/first.gif");
		nav.setLastImg("/img/last.gif");
		html = nav.getHtml(request);
		assertTrue(html, html.contains("<img onclick='goPage(20);' src=\"/ctx/img/first.gif\""));
		assertTrue(html, html.contains("<dd class='num active'>25</dd>"));
		assertTrue(html, html.contains("<dd class='num' onclick='goPage(21);' title='21' style='cursor:hand;'>21</dd>"));
		assertTrue(html, html.contains("<img src=\"/ctx/img/last.gif\" class='end'"));
	}

	@Test
	public void appReviewPageNavigationHtml() {
		// A URL link yields hrefs with the page parameter and the encoded params joined by &amp;,
		// inside a div of the given style class.
		AppReviewPageNavigation nav = new AppReviewPageNavigation();
		nav.setPages(pageInfo(12, 250));
		nav.setLink("/review.do");
		nav.setPageIndexName("page");
		nav.setStyleClass("paging");
		String html = nav.getHtml(new MockHttpServletRequest());
		String q = "&amp;q=a+b&amp;cat=%EC%8B%9D%ED%92%88'>";
		assertTrue(html, html.startsWith("<input type='hidden' id='page' name='page' value='12' /><div class='paging'><dl>"));
		assertTrue(html, html.contains("<dd><a  href='/review.do?page=10" + q + "&lt;&lt;</a></dd>"));
		assertTrue(html, html.contains("<dd class='selected'>12</dd><dd><a href='/review.do?page=13" + q + "13</a></dd>"));
		assertTrue(html, html.contains("<dd><a  href='/review.do?page=21" + q + "&gt;&gt;</a></dd></dl></div>"));

		// With a function link and images, the previous image calls the function with page 11, one
		// before the current page.
		nav.setIsImage(true);
		nav.setLink("goPage");
		nav.setPrevImg("/img/prev.gif");
		html = nav.getHtml(new MockHttpServletRequest());
		assertTrue(html, html.contains("<img onclick='goPage(11);' src=\"/img/prev.gif\" class='prev'"));
		assertTrue(html, html.contains("<dd class='num active'>12</dd>"));
	}
}
