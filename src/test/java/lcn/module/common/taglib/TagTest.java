/*
 * Renders each JSP tag handler against Spring mock servlet objects and checks the exact HTML or
 * text it writes. setUp loads a config file into the static Config and publishes a web application
 * context holding a ConfigurationService bean on the servlet context; tearDown clears Config
 * again. render drives one tag through doStartTag and doEndTag on a fresh page context and returns
 * the response body. The request's /ctx context path shows up in every URL a tag builds from a
 * relative path.
 */
package lcn.module.common.taglib;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import lcn.module.common.config.Config;
import lcn.module.common.paging.PageInfo;
import lcn.module.framework.property.ConfigurationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.BeanUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TagTest {

	/**
	 * Gives each test its own directory, removed afterwards, for the file the size tag measures.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Shared by the web application context, the request and every page context render creates
	 * within one test.
	 */
	private MockServletContext servletContext = new MockServletContext();
	private MockHttpServletRequest request;

	@Before
	public void setUp() {
		// Config is static, so it is cleared before loading to drop anything left by earlier
		// tests.
		Config.clear();
		Config.loadConfig("classpath:config/a.xml");
		StaticWebApplicationContext wac = new StaticWebApplicationContext();
		wac.setServletContext(servletContext);
		wac.registerSingleton("configurationService", ConfigurationService.class);
		wac.refresh();
		// Publishing the context under the root attribute makes the configurationService bean
		// reachable from the servlet context each page context carries.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		request = new MockHttpServletRequest(servletContext);
		// Tags prefix this path onto their links, e.g. /file/upload.do becomes
		// /ctx/file/upload.do.
		request.setContextPath("/ctx");
	}

	@After
	public void tearDown() {
		Config.clear();
	}

	/**
	 * A new page context per call means output never carries over between renders, while the tag
	 * instance keeps its setter values, so tests reuse one tag with changed settings.
	 */
	private String render(Tag tag) throws Exception {
		MockPageContext pageContext = new MockPageContext(servletContext, request);
		// UTF-8 lets Korean text in the output come back intact from getContentAsString.
		pageContext.getResponse().setCharacterEncoding("UTF-8");
		tag.setPageContext(pageContext);
		tag.doStartTag();
		tag.doEndTag();
		// Flushes the page writer so its buffered text reaches the mock response before it is
		// read.
		pageContext.getOut().flush();
		return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
	}

	@Test
	public void tagLibraryDescriptorDeclaresEveryTagWithItsSetters() throws Exception {
		// Loads the tag library descriptor from the classpath and checks its uri, that it declares
		// eight tags, and that each tag class implements Tag and has a setter for every attribute.
		Element taglib = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/META-INF/lcn-common.tld")).getDocumentElement();
		assertEquals("http://lcn.module/common/tags", taglib.getElementsByTagName("uri").item(0).getTextContent());
		NodeList tags = taglib.getElementsByTagName("tag");
		assertEquals(8, tags.getLength());
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			Class<?> tagClass = Class.forName(tag.getElementsByTagName("tag-class").item(0).getTextContent());
			assertTrue(Tag.class.isAssignableFrom(tagClass));
			NodeList names = tag.getElementsByTagName("name");
			// Starts at 1 because the first name element inside a tag is the tag's own name; the
			// rest are its attribute names.
			for (int j = 1; j < names.getLength(); j++) {
				String attribute = names.item(j).getTextContent();
				assertNotNull(tagClass + "." + attribute, BeanUtils.getPropertyDescriptor(tagClass, attribute).getWriteMethod());
			}
		}
	}

	@Test
	public void fileSizeTag() throws Exception {
		FileSizeTag tag = new FileSizeTag();
		// 500 stays in bytes; 1536 / 1024 gives 1.5KB with two decimals allowed, and 2411724 /
		// 1048576 is about 2.30, shown as 2.3MB.
		tag.setSize(500);
		assertEquals("500B", render(tag));
		tag.setSize(1536);
		tag.setDecimal(2);
		assertEquals("1.5KB", render(tag));
		tag.setSize(2411724);
		assertEquals("2.3MB", render(tag));
		// With zero decimals, 2 MB plus 1000 bytes shows as 2MB, and 3 shifted left by 40 shows as
		// 3TB.
		assertEquals("2MB", FileSizeTag.formatFileSize(2 * 1024 * 1024 + 1000, 0));
		assertEquals("3TB", FileSizeTag.formatFileSize(3L << 40, 0));

		File file = temp.newFile("a.bin");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[2048]);
		out.close();
		// With size set to -1 the tag measures the file instead, and its 2048 bytes render as
		// 2.0KB.
		tag.setSize(-1);
		tag.setFile(file);
		assertEquals("2.0KB", render(tag));
	}

	@Test
	public void fileUploadFormTag() throws Exception {
		FileUploadFormTag tag = new FileUploadFormTag();
		String html = render(tag);
		// With no attributes set, the form posts to /file/upload.do under the context path, uses
		// the field name uploadFile and includes a submit button.
		assertTrue(html, html.startsWith("<form action=\"/ctx/file/upload.do\" name=\"fileUploadCommand\" method=\"post\" enctype=\"multipart/form-data\">"));
		assertTrue(html, html.contains("<input type=\"file\" name=\"uploadFile\"/>"));
		assertTrue(html, html.contains("<input type=\"submit\" value=\"upload\"/>"));

		tag = new FileUploadFormTag();
		tag.setAction("/board/upload.do");
		tag.setFileName("attach");
		tag.setShowSubmitButton(false);
		html = render(tag);
		assertTrue(html, html.startsWith("<form action=\"/ctx/board/upload.do\""));
		assertTrue(html, html.contains("name=\"attach\"") && !html.contains("submit"));
	}

	@Test
	public void gridFunctionTag() throws Exception {
		GridFunctionTag tag = new GridFunctionTag();
		tag.setGridId("g1");
		tag.setTitle("주문");
		tag.setFunction("displayGridUtils");
		String html = render(tag);
		// The grid id is appended to element ids and passed to every script call, and
		// displayGridUtils also emits a setup script.
		assertTrue(html, html.contains("id=\"btnSelectColg1\""));
		assertTrue(html, html.contains("onClick=\"clickVisibleAllGridCol('g1')\""));
		assertTrue(html, html.contains("onClick=\"clickSetGridColFix('g1')\""));
		assertTrue(html, html.contains("<script>$.setGridScreen('g1');</script>"));
		assertTrue(html, html.contains("btn_flag.gif"));

		tag.setFunction("excelExport");
		assertTrue(render(tag).contains("onClick=\"clickExcelExportGridContents('g1', '주문')\""));
		// A local method replaces the generated onClick handler completely.
		tag.setLocalMethod("myExport()");
		assertTrue(render(tag).contains("onClick=\"myExport()\""));
		// An unrecognised function name renders nothing at all.
		tag.setFunction("unknown");
		assertEquals("", render(tag));
	}

	@Test
	public void gridTagTakesTheLicenseFromTheSettings() throws Exception {
		GridTag tag = new GridTag();
		tag.setId("g1");
		tag.setWidth("100%");
		tag.setHeight("300");
		// The last script argument comes from the settings loaded in setUp, not from a tag
		// attribute.
		assertEquals("<script>$.loadWiseGridActivex('g1', '100%', '300', 'LCN-GRID-KEY');</script>", render(tag));
	}

	@Test
	public void httpsTagWritesTheCssPathOfTheScheme() throws Exception {
		// Only the request scheme decides the path: /css/ for the default http and /secure/css/
		// for https.
		assertEquals("/css/", render(new HttpsTag()));
		request.setScheme("https");
		assertEquals("/secure/css/", render(new HttpsTag()));
	}

	@Test
	public void pageNavTag() throws Exception {
		PageNavTag tag = new PageNavTag();
		tag.setFuncName("goPage");
		tag.setTotalPageCnt(3);
		tag.setCurrPageNo(2);
		String html = render(tag);
		// With three pages and page 2 current, page 2 gets the cssCurrPage class and the links
		// stop at page 3.
		assertTrue(html, html.contains("<a onclick='goPage(2);' href='javascript:void(0)' class='cssCurrPage' >2</a>"));
		assertTrue(html, html.contains("goPage(3);") && !html.contains("goPage(4);"));
	}

	@Test
	public void pageNavigationTag() throws Exception {
		PageNavigation tag = new PageNavigation();
		tag.setPages(new PageInfo(1, 35, 10, 10, Collections.singletonMap("q", "a&b")));
		tag.setLink("/list.do");
		tag.setPageIndexName("page");
		String html = render(tag);
		// Page 1 is selected and unlinked, the first and previous markers are plain text, and next
		// links to page 2 with the extra parameter q URL-encoded and the & separator written as
		// &amp;.
		assertTrue(html, html.startsWith("<div class=''><ul><li>&lt;&lt;</li><li>&lt;</li><li class='selected'>1</li>"));
		assertTrue(html, html.contains("<li><a href='/list.do?page=2&amp;q=a%26b'>2</a></li>"));
		assertTrue(html, html.contains("<li><a href='/list.do?page=2&amp;q=a%26b'>&gt;</a></li><li>&gt;&gt;</li></ul></div>"));

		tag.setPages(new PageInfo(12, 250, 10, 10, null));
		tag.setIsImage(true);
		tag.setFirstImg("/img/first.gif");
		html = render(tag);
		// For page 12 the first-page image links to page=10, a null parameter map leaves a
		// trailing &amp;, and the image path gets the context path prefixed.
		assertTrue(html, html.contains("<li><a  href='/list.do?page=10&amp;'><img  border=0 src=\"/ctx/img/first.gif\"></a></li>"));
		assertTrue(html, html.contains("<li class='selected'>12</li>"));
	}

	@Test
	public void shortStringTag() throws Exception {
		ShortStringTag tag = new ShortStringTag();
		tag.setValue("가나다라마바");
		tag.setSize("3");
		// Six characters cut to three get the default ellipsis, and the full value stays in the
		// title.
		assertEquals("<span title=\"가나다라마바\">가나다...</span>", render(tag));
		tag.setValue("가나");
		tag.setSize("3");
		tag.setEnding("~");
		// Two characters fit within a size of three, so no ending is added.
		assertEquals("<span title=\"가나\">가나</span>", render(tag));
		tag.setValue("<b>\"A&B\"</b>");
		// Markup, quotes and ampersands are HTML-escaped in both the title and the body.
		assertEquals("<span title=\"&lt;b&gt;&quot;A&amp;B&quot;&lt;/b&gt;\">&lt;b&gt;&quot;A&amp;B&quot;&lt;/b&gt;</span>", render(tag));
	}
}
