/*
 * Renders an .xls download with Apache POI from a map that ExcelExportModelHelper nests under the
 * excelExportView model key. renderMergedOutputModel builds the whole workbook through
 * buildExcelDocument and then writes it to the response stream. buildExcelDocument sets the
 * headers, creates the first sheet, works out the column order and header labels, writes the
 * header in row 0, writes one row per list element, and then autosizes the columns. The style
 * field is set in createFirstSheet and read later in createHeader, so the sheet must be created
 * first.
 */
package lcn.module.common.excel;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.AbstractView;

/**
 * ModelAndView에 지정된 데이터를 가지고 엑셀파일을 만들어 응답하기 위한 클래스.<br>
 */
@Component("excelExportView")
@Scope("prototype")
public class WsExcelExportView extends AbstractView {

	/**
	 * These constants are keys looked up in the inner data map, not in the outer Spring model.
	 */
	public static final String FILE_NAME = "fileName"; // 엑셀파일명
	public static final String DATA_LIST = "list"; // 엑셀출력데이터
	public static final String HEADER = "header"; // 헤더(header가 없을 경우 columnList를 사용한다)
	public static final String COLUMN = "columnList"; // 조회쿼리의 컬럼명.컬럼명 배열은 이 변수를 이용해 전달한다
	public static final String SHEET_NAME = "sheet"; // 첫번째 시트 이름, 이 값이 없으면 "Sheet1"을 사용한다

	/**
	 * Holds the centered grey header style. createFirstSheet creates it from the current workbook
	 * before any header cell uses it.
	 */
	private HSSFCellStyle style;

	private static final String CONTENT_TYPE = "application/vnd.ms-excel";

	private static final String EXTENSION = ".xls";
	
	protected Log logger = LogFactory.getLog(getClass());

	public WsExcelExportView() {
	}

	@Override
	protected boolean generatesDownloadContent() {
		// Tells AbstractView that the response is a file download, so it prepares the response
		// headers for one.
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void renderMergedOutputModel(Map<String, Object> model,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();

		logger.debug("== renderMergedOutputModel() 시작..");
		// The workbook is built completely before the output stream is opened.
		buildExcelDocument(model, workbook, request, response);
		
		logger.debug("== workbook은 모두 만들었고, 이제 outputStream에 쓰려고 함.");
		ServletOutputStream out = response.getOutputStream();

		logger.debug("== workbook은 모두 만들었고, 이제 outputStream에 쓰기 시작.");
		logger.debug("== workbook bytes length : " + (((workbook == null) ? 0 : workbook.getBytes().length)));
		workbook.write(out);

		logger.debug("== outputStream에 씀. flush 하기 전.");
		out.flush();
		logger.debug("== flush 끝남..");

	}

	@SuppressWarnings({ "unchecked", "unused" })
	protected void buildExcelDocument(Map map, HSSFWorkbook workbook,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		logger.debug("== buildExcelDocument() 시작..");
		// Replaces the merged model with the map stored under excelExportView, so the constant
		// keys below are read from that inner map.
		map = (Map<String, Object>) map.get("excelExportView");
		String fileName = (String) map.get(FILE_NAME);
		// The file name goes into the header exactly as given. The extension constant is not
		// appended here.
		response.setHeader("Content-Disposition", "attachment;filename="
				+ fileName);
		response.setContentType(CONTENT_TYPE);

		// Should we consider List of List(not List of bean) for the data
		List<Map<String, String>> list = (List<Map<String, String>>) map
				.get(DATA_LIST);
		
		String[] header = null;

		//setting column and header
		String[] columnList = null;
		
		String sheetName = "";
		if (map.containsKey(SHEET_NAME) && map.get(SHEET_NAME) != null) {
			sheetName = (String) map.get(SHEET_NAME);
		}

		HSSFSheet sheet = createFirstSheet(workbook, sheetName);

		// The list must be non-null here. With no column key and at least one row, the columns are
		// the keys of the first row in that map's iteration order. For a first row holding ID and
		// NAME, the columns become those two keys, and later rows are read by the same keys. With
		// an empty list and no column key, columnList ends up null.
		if (!map.containsKey(COLUMN) && !list.isEmpty()) {
			Map<String, String> row = list.get(0);
			Set<String> keySet = row.keySet();
			Iterator<String> it = keySet.iterator();
			String[] columnTemp = new String[keySet.size()];
			int columnCount = 0;
			while (it.hasNext()) {
				columnTemp[columnCount++] = it.next();
			}
			columnList = columnTemp;
		} else {
			columnList = (String[]) map.get(COLUMN);
		}
		// Header labels are matched to columns by position. Without a header key, the column keys
		// themselves become the labels.
		if (map.containsKey(HEADER)) {
			header = (String[]) map.get(HEADER);
		} else {
			header = columnList;
		}

		//create header. Put in first row
		createHeader(sheet, header);

		//create data raws
		int rowNum = 1;

		// Data starts at row 1, below the header. List element k lands in row k+1, even when no
		// header row was written.
		for (Map<String, String> m : list) {
			createRow(sheet, m, columnList, rowNum++);
		}

		//Excel size auto adjustment
		int colSize = (columnList == null) ? 0 : columnList.length;
		// Only as many columns as columnList holds are autosized. A null columnList skips this
		// loop.
		for (int i = 0; i < colSize; i++) {
			sheet.autoSizeColumn(i);
		}
		
		logger.debug("== buildExcelDocument() : 끝...");
	}

	//first Sheet, style setting
	private HSSFSheet createFirstSheet(HSSFWorkbook workbook, String sheetName) {
		// The default name is kept when sheetName is null or empty.
		String firstSheetName = "Sheet1";

		this.style = workbook.createCellStyle();

		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
		style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);

		if (sheetName != null && !sheetName.equals("")) {
			firstSheetName = sheetName;
		}

		// Renaming index 0 works because this is the first sheet created in a new workbook.
		HSSFSheet sheet = workbook.createSheet();
		workbook.setSheetName(0, firstSheetName);

		return sheet;
	}

	/*
	 * create header. Put in first row
	 */
	private void createHeader(HSSFSheet sheet, String[] header) {
		// A null or empty header writes no row 0, and the data rows still begin at row 1.
		if (header == null || header.length <= 0) {
			return;
		}

		// create a row
		HSSFRow firstRow = sheet.createRow(0);
		HSSFCell cell = null;
		int cellNum = 0;

		for (String title : header) {
			cell = firstRow.createCell(cellNum++);
			cell.setCellValue(title);
			cell.setCellStyle(style);
		}
	}

	/*
	 * create data rows
	 */
	private void createRow(HSSFSheet sheet, Map<String, String> map,
			String[] columnList, int rowNum) {
		HSSFRow row = sheet.createRow(rowNum);
		int columnCount = 0;

		HSSFCell cell = null;
		// Cells follow columnList order, so column i holds the value for columnList[i].
		for (String key : columnList) {			
			cell = row.createCell(columnCount++);			
			
			// Values are read as Object, so non-String values stored in the map at runtime are
			// handled despite the declared String type.
			Object tempValue = map.get(key);						
			// A missing key or null value becomes an empty text cell.
			if (tempValue == null) {
				tempValue = "";
			}
			// Numbers go through their string form into a BigDecimal and are stored as a numeric
			// cell. For example, Integer 42 becomes "42" and then 42.0. Anything else is stored as
			// its toString() text.
			if(tempValue instanceof Number){
				cell.setCellValue(new BigDecimal(tempValue.toString()).doubleValue());
			}else{
				cell.setCellValue(tempValue.toString());
			}
			

		}
	}

}
