/*
 * Renders the module's Spring views through a BeanNameViewResolver backed by an annotation context
 * that scans the views and excel packages, then checks the bytes, headers and files they produce.
 * The context starts once for the class and closes after the last test. render either resolves a
 * bean name or takes a View, sets the /ctx context path and writes into a new mock response. The
 * file-download tests also check which files survive a download and that two overlapping renders
 * keep their own files and headers.
 */
package lcn.module.common.views;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lcn.module.common.excel.ExcelExportModelHelper;
import lcn.module.common.excel.WsExcelExportView;
import lcn.module.common.excel.WsExcelReader;
import lcn.module.common.file.FileDownload;
import lcn.module.common.file.FileDownloadViewHelper;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.BeanNameViewResolver;

public class ViewTest {

	/**
	 * Shared by every test; opened in startContext and closed in closeContext.
	 */
	private static AnnotationConfigApplicationContext context;
	/**
	 * Looks views up by bean name in the scanned context, so every view name used here must match
	 * a bean name there.
	 */
	private static BeanNameViewResolver resolver = new BeanNameViewResolver();

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * A fresh request per test instance; some tests add parameters to it, and one replaces it.
	 */
	private MockHttpServletRequest request = new MockHttpServletRequest();

	@BeforeClass
	public static void startContext() {
		// Scanning these two packages registers the view beans that the view names in the tests
		// resolve to.
		context = new AnnotationConfigApplicationContext("lcn.module.common.views", "lcn.module.common.excel");
		resolver.setApplicationContext(context);
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	private MockHttpServletResponse render(String viewName, Map<String, ?> model) throws Exception {
		// BeanNameViewResolver does not use the locale; one is passed only because the method
		// signature requires it.
		return render(resolver.resolveViewName(viewName, Locale.KOREA), model);
	}

	private MockHttpServletResponse render(View view, Map<String, ?> model) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Set on every render because one test swaps in a new request object.
		request.setContextPath("/ctx");
		view.render(model, request, response);
		return response;
	}

	private static Map<String, Object> model(Object... keyValues) {
		// A LinkedHashMap keeps insertion order, which the JSON assertion and the default excel
		// header order rely on.
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			model.put((String) keyValues[i], keyValues[i + 1]);
		}
		return model;
	}

	private File file(String name, String content) throws Exception {
		File file = temp.newFile(name);
		// Written as UTF-8, so the file length equals the encoded byte count.
		FileCopyUtils.copy(content.getBytes("UTF-8"), file);
		return file;
	}

	@Test
	public void jsonXmlAndTextViewsWriteTheResultObject() throws Exception {
		Map<String, Object> result = model("name", "김", "items", Arrays.asList(1, 2));
		MockHttpServletResponse json = render(JSonView.BEAN_NAME, model(JSonView.RESULT_OBJECT, result));
		// The result map is written as JSON in insertion order; with no result object the view
		// writes an empty object.
		assertEquals("{\"name\":\"김\",\"items\":[1,2]}", json.getContentAsString());
		assertEquals("{}", render(JSonView.BEAN_NAME, model()).getContentAsString());

		String xml = render(XmlView.BEAN_NAME, model(XmlView.RESULT_OBJECT, model("name", "kim"))).getContentAsString();
		// The map's entries are nested under an lcnjf root, and an empty model still produces an
		// empty root element.
		assertTrue(xml, xml.contains("<lcnjf><name>kim</name></lcnjf>"));
		assertTrue(render(XmlView.BEAN_NAME, model()).getContentAsString().endsWith("<lcnjf></lcnjf>"));

		MockHttpServletResponse text = render(TextView.BEAN_NAME, model(TextView.RESULT_OBJECT, "안녕"));
		assertEquals("안녕", text.getContentAsString());
		// Text output is sent as text/plain in UTF-8.
		assertEquals("text/plain; charset=UTF-8", text.getContentType());
	}

	@Test
	public void ajaxJsonModelHelperRendersThroughAjaxJsonView() throws Exception {
		// The helper returns a ModelAndView holding a View instance rather than a name, so it is
		// rendered directly; the response also disables caching.
		ModelAndView mav = AjaxJsonModelHelper.create(Arrays.asList("a", "나"));
		MockHttpServletResponse response = render(mav.getView(), mav.getModel());
		assertEquals("[\"a\",\"나\"]", response.getContentAsString());
		assertEquals("no-cache", response.getHeader("Cache-Control"));
	}

	@Test
	public void autoSearchCompleteViewWritesOneUtf8WordALine() throws Exception {
		MockHttpServletResponse response = render(new AutoSearchCompleteView(),
				model(AutoSearchCompleteView.MODEL_KEY, Arrays.asList("사과", "apple")));
		// Each word ends with CRLF, and the bytes are decoded as UTF-8 explicitly so the Korean
		// word is checked exactly.
		assertEquals("사과\r\napple\r\n", new String(response.getContentAsByteArray(), "UTF-8"));
	}

	@Test
	public void messageViewsWriteTheParentScripts() throws Exception {
		String html = render(new MessageView(), model("uploadId", "U1", "fileName", "a.txt", "message", "완료")).getContentAsString();
		assertTrue(html, html.contains("parent.setUploadId('U1', 'a.txt');\t\tparent.uploadAlertDialog('완료');"));
		assertTrue(html, html.contains("f.action='/ctx/bbs/ajaxBbsUpload.do';"));
		html = render(new MessageView(), model("uploadId", "U1", "fileName", "it's</script>.txt", "message", "완료")).getContentAsString();
		assertTrue(html, html.contains("parent.setUploadId('U1', 'it\\'s\\u003C\\/script\\u003E.txt');"));

		html = render(new AppMessageView(), model("uploadApp", Arrays.asList("A1", "A2"),
				"appFileName", Arrays.asList("a.apk", "b.ipa"), "message", "등록")).getContentAsString();
		// Each upload gets an image call with its zero-based index. All ids and file names are
		// also joined, each followed by a comma, into one setUploadId call.
		assertTrue(html, html.contains("parent.setUploadAppImage('A2', '1', 'b.ipa');"));
		assertTrue(html, html.contains("parent.setUploadId('A1,A2,','a.apk,b.ipa,');"));
		assertTrue(html, html.contains("f2.action='/ctx/app/ajaxAppUpload.do';"));
		html = render(new AppMessageView(), model("uploadApp", Arrays.asList("A1"), "appFileName", Arrays.asList("it's.apk"),
				"message", "a'b")).getContentAsString();
		// The same escaping applies to file names and to the message.
		assertTrue(html, html.contains("parent.setUploadAppImage('A1', '0', 'it\\'s.apk');\t\tparent.setUploadId('A1,','it\\'s.apk,');"));
		assertTrue(html, html.contains("parent.uploadAlertDialog('a\\'b');"));
	}

	@Test
	public void deviceMessageViewActsOnTheParentByType() throws Exception {
		// Type C resets the form and reloads page 1, type U calls rebuildHTML with the device id
		// and areas, type D only reloads, and a failure emits no list reload.
		String created = render(new DeviceMessageView(), model("success", true, "type", "C", "message", "등록")).getContentAsString();
		assertTrue(created, created.contains("'<br/><br/>등록');\tparent.document.regist.reset();\tparent.listHTML(1);"));

		String updated = render(new DeviceMessageView(), model("success", true, "type", "U", "deviceId", "D1",
				"viewArea", "<b>v</b>", "modifyArea", "m", "lineArea", "\"l\"")).getContentAsString();
		// The areas are HTML-escaped inside the double-quoted arguments.
		assertTrue(updated, updated.contains("parent.rebuildHTML(\"D1\", \"&lt;b&gt;v&lt;/b&gt;\", \"m\", \"&quot;l&quot;\");"));

		String deleted = render(new DeviceMessageView(), model("success", true, "type", "D", "message", "삭제")).getContentAsString();
		assertTrue(deleted, deleted.contains("\tparent.listHTML(1);"));

		String failed = render(new DeviceMessageView(), model("success", false, "type", "C", "message", "실패")).getContentAsString();
		assertTrue(failed, failed.contains("'<br/><br/>실패');\t\tfunction formSubmit"));
		assertFalse(failed, failed.contains("listHTML"));
	}

	@Test
	public void mobileViewDirectPathDownloadFileFillsTheLinkIntoThePlist() throws Exception {
		// The ${URLLink} placeholder is replaced by a direct-download link built from the
		// request's scheme, host, port, context path and parameters.
		File plist = file("app.plist", "<plist><string>${URLLink}</string></plist>");
		// LoginId and Pwd are URL-encoded (kim@lcn as kim%40lcn, a b as a%2Bb), the & separators
		// are HTML-escaped, and the file name App.plist appears lower-cased with the ipa
		// extension.
		String expected = "<plist><string>https://m.lcn.com:8443/ctx/fileDirectDownload.do?LoginId=kim%40lcn&amp;Pwd=a%2Bb&amp;Filename=app.ipa</string></plist>";
		// Runs once without and once with manifest=Y; both must give identical output.
		for (String manifest : new String[] {null, "Y"}) {
			request = new MockHttpServletRequest();
			request.setScheme("https");
			request.setServerName("m.lcn.com");
			request.setServerPort(8443);
			request.setParameter("Filename", "App.plist");
			request.setParameter("LoginId", "kim@lcn");
			request.setParameter("Pwd", "a b");
			if (manifest != null) {
				request.setParameter("manifest", manifest);
			}
			MockHttpServletResponse response = render(new MobileViewDirectPathDownloadFile(), model("downloadFile", plist));
			assertEquals(expected, response.getContentAsString());
			// Content length equals the character count here only because the expected text is
			// ASCII.
			assertEquals(expected.length(), response.getContentLength());
			// The attachment is named after the model's file, not the Filename parameter.
			assertEquals("attachment;filename=\"app.plist\";", response.getHeader("Content-Disposition"));
		}
	}

	@Test
	public void iframeSubmitResultCallsTheParentCallback() throws Exception {
		// The callback parameter names the parent function that the result script calls.
		request.setParameter("callback", "uploaded");
		IframeSubmitResult result = new IframeSubmitResult(request);
		// The success message is trimmed; addString quotes its value, while addNumber and addJson
		// insert theirs unquoted.
		result.setSuccess(" 완료 ");
		result.addString("fileId", "F1");
		result.addNumber("size", "10");
		result.addJson("tags", "[\"a\"]");
		assertEquals("<script type='text/javascript'>var data = {success:true,message:\"완료\",fileId:\"F1\",size:10,tags:[\"a\"]};"
				+ "parent.uploaded(data);</script>", render(result.getViewName(), result.getModel()).getContentAsString());

		result = new IframeSubmitResult(request);
		result.setFail("실패");
		assertTrue(render(result.getViewName(), result.getModel()).getContentAsString().contains("var data = {success:false,message:\"실패\"};"));
		// A blank message becomes null in the object.
		result.setMessage(false, " ");
		assertEquals("{success:false,message:null}", result.getJavaScriptObject());
	}

	@Test
	public void excelExportWritesHeaderAndDataRows() throws Exception {
		// The second row's null QTY must come out as an empty string cell.
		List<Map<String, Object>> rows = Arrays.asList(model("ORDER_NO", "A1", "QTY", 3), model("ORDER_NO", "A2", "QTY", null));
		// COLUMN picks and orders the fields and HEADER gives their titles, so QTY lands in the
		// first column.
		Map<String, Object> data = model(WsExcelExportView.FILE_NAME, "orders.xls", WsExcelExportView.DATA_LIST, rows,
				WsExcelExportView.COLUMN, new String[] {"QTY", "ORDER_NO"}, WsExcelExportView.HEADER, new String[] {"수량", "주문번호"},
				WsExcelExportView.SHEET_NAME, "주문");
		ModelAndView mav = ExcelExportModelHelper.create(data);
		MockHttpServletResponse response = render(mav.getViewName(), mav.getModel());
		assertEquals("attachment;filename=orders.xls", response.getHeader("Content-Disposition"));
		assertEquals("application/vnd.ms-excel", response.getContentType());

		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("주문");
		assertEquals("수량", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("주문번호", sheet.getRow(0).getCell(1).getStringCellValue());
		// Numbers are written as numeric cells.
		assertEquals(3.0, sheet.getRow(1).getCell(0).getNumericCellValue(), 0);
		assertEquals("A1", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals(2, sheet.getLastRowNum());

		// Without COLUMN or HEADER, the row keys become headers in insertion order on a sheet
		// named Sheet1.
		mav = lcn.module.common.views.ExcelExportModelHelper.create(model(WsExcelExportView.DATA_LIST, rows));
		response = render(mav.getViewName(), mav.getModel());
		HSSFRow header = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("Sheet1").getRow(0);
		assertEquals("ORDER_NO", header.getCell(0).getStringCellValue());
		assertEquals("QTY", header.getCell(1).getStringCellValue());

		// An empty data list gives a sheet with no rows at all, not even a header.
		mav = ExcelExportModelHelper.create(model(WsExcelExportView.DATA_LIST, Arrays.asList()));
		response = render(mav.getViewName(), mav.getModel());
		assertEquals(0, new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("Sheet1").getPhysicalNumberOfRows());
	}

	@Test
	public void wsExcelReaderReadsRowsAndCellsFromAPathAndAnUpload() throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		String[][] cells = {{"코드", "이름"}, {"A1", "사과"}, {"A2"}};
		for (int i = 0; i < cells.length; i++) {
			HSSFRow row = sheet.createRow(i);
			for (int j = 0; j < cells[i].length; j++) {
				row.createCell(j).setCellValue(cells[i][j]);
			}
		}
		File xls = temp.newFile("codes.xls");
		FileOutputStream out = new FileOutputStream(xls);
		workbook.write(out);
		out.close();

		// readHashArray returns one map per row keyed by zero-based column index, so a short row
		// gives a smaller map; readColum takes a cell reference such as A3.
		WsExcelReader reader = new WsExcelReader(xls.getPath());
		HashMap[] rows = reader.readHashArray();
		assertEquals(3, rows.length);
		assertEquals("사과", rows[1].get(1));
		assertEquals(1, rows[2].size());
		assertEquals("A2", reader.readColum("A3"));
		assertEquals("이름", reader.readColum("B1"));
		reader.close();

		MockMultipartHttpServletRequest upload = new MockMultipartHttpServletRequest();
		upload.addFile(new MockMultipartFile("excel", FileCopyUtils.copyToByteArray(xls)));
		// The reader can also take a multipart request and the name of its file part.
		reader = new WsExcelReader(upload, "excel");
		assertEquals("A1", reader.readHashArray()[1].get(0));
		reader.close();
	}

	@Test
	public void fileDownloadSendsTheFileAndDeletesOrKeepsIt() throws Exception {
		File file = file("data.txt", "hello");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// processDownloadNonDelete sends the file under the quoted display name and keeps it;
		// processDownload below sends it and then deletes it.
		FileDownload.getInstance().setFileInfo(response, file.getPath(), "받기.txt").processDownloadNonDelete();
		assertEquals("hello", response.getContentAsString());
		assertEquals("attachment; filename=\"받기.txt\"", response.getHeader("Content-Disposition"));
		assertEquals(5, response.getContentLength());
		assertTrue(file.exists());

		response = new MockHttpServletResponse();
		FileDownload.getInstance().setFileInfo(response, file.getPath(), "a.txt").processDownload();
		assertEquals("hello", response.getContentAsString());
		assertFalse(file.exists());

		try {
			// With the file already deleted, processDownload fails with this message.
			FileDownload.getInstance().setFileInfo(new MockHttpServletResponse(), file.getPath(), "a.txt").processDownload();
			fail();
		} catch (Exception e) {
			assertEquals("MODE 파일 오류", e.getMessage());
		}

		// With no response, createDownloadFile recreates the path as an empty file.
		FileDownload.getInstance().setFileInfo(null, file.getPath(), null).createDownloadFile();
		assertTrue(file.exists());
		assertEquals(0, file.length());

		MockHttpServletResponse first = new MockHttpServletResponse();
		FileDownload download = FileDownload.getInstance().setFileInfo(first, file("a.txt", "a").getPath(), "a.txt");
		// Configuring another FileDownload afterwards must not change the earlier one's file or
		// response, so download still sends a.
		FileDownload.getInstance().setFileInfo(new MockHttpServletResponse(), file("b.txt", "b").getPath(), "b.txt");
		download.processDownloadNonDelete();
		assertEquals("a", first.getContentAsString());
	}

	@Test
	public void fileDownloadViewSendsTheFileAsAnAttachmentAndKeepsIt() throws Exception {
		File file = file("report.txt", "report");
		ModelAndView mav = FileDownloadViewHelper.create(file, "보고서.txt");
		MockHttpServletResponse response = render(mav.getViewName(), mav.getModel());
		assertEquals("report", response.getContentAsString());
		assertEquals("attachment; filename=\"보고서.txt\"", response.getHeader("Content-Disposition"));
		assertTrue(file.exists());
		// The model equals the one from the helper in the views package, so the two helpers build
		// the same model.
		assertEquals(mav.getModel(), lcn.module.common.views.FileDownloadViewHelper.create(file, "보고서.txt").getModel());
	}

	@Test
	public void excelAndFileDownloadRendersDoNotShareState() throws Exception {
		String excel = ExcelExportModelHelper.create(model()).getViewName();
		// Two lookups of the excel view name give different objects, so each render gets its own
		// view.
		assertNotSame(resolver.resolveViewName(excel, Locale.KOREA), resolver.resolveViewName(excel, Locale.KOREA));

		final ModelAndView second = FileDownloadViewHelper.create(file("b.txt", "bbb"), "b.txt");
		final MockHttpServletResponse secondResponse = new MockHttpServletResponse();
		// If the download view calls reset while rendering, this override renders the second file
		// into its own response at that moment, and the assertions below show that the first
		// response keeps only its own file and header.
		MockHttpServletResponse firstResponse = new MockHttpServletResponse() {
			@Override
			public void reset() {	//첫 번째 render 도중에 두 번째 요청이 끼어든다
				super.reset();
				try {
					resolver.resolveViewName(second.getViewName(), Locale.KOREA).render(second.getModel(), request, secondResponse);
				} catch (Exception e) {
					// Rethrown unchecked because reset cannot declare a checked exception.
					throw new IllegalStateException(e);
				}
			}
		};
		ModelAndView first = FileDownloadViewHelper.create(file("a.txt", "a"), "a.txt");
		resolver.resolveViewName(first.getViewName(), Locale.KOREA).render(first.getModel(), request, firstResponse);
		assertEquals("a", firstResponse.getContentAsString());
		assertEquals("attachment; filename=\"a.txt\"", firstResponse.getHeader("Content-Disposition"));
		assertEquals("bbb", secondResponse.getContentAsString());
	}
}
