/*
 * Reads an .xls workbook with JExcelApi from a file path, an input stream, or a named field of a
 * multipart upload. Every read method looks only at the first sheet. readHashArray returns one map
 * per row, keyed by column index, and readColum returns a single cell's text. close releases the
 * workbook once reading is finished.
 */
package lcn.module.common.excel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Excel 파일을 읽어 HashMap 배열로 뿌려주는 클래스 
 */
public class WsExcelReader {

	private Workbook workbook = null;

	/*
	 * 엑셀을 읽기 위한 생성자
	 */
	public WsExcelReader(String file) throws BiffException, IOException {
		workbook = Workbook.getWorkbook(new File(file));
	}

	/*
	 * 엑셀을 읽기 위한 생성자
	 */
	public WsExcelReader(InputStream is) throws BiffException, IOException {
		workbook = Workbook.getWorkbook(is);
	}

	/*
	 * 엑셀을 읽기 위한 생성자
	 */
	public WsExcelReader(HttpServletRequest req, String fileNM)
			throws BiffException, IOException {
		// The request must be a multipart request, or this cast throws a ClassCastException.
		MultipartHttpServletRequest mreq = (MultipartHttpServletRequest) req;
		MultipartFile mf = mreq.getFile(fileNM);
		InputStream is = mf.getInputStream();
		try {
			workbook = Workbook.getWorkbook(is);
		} finally {
			is.close();
		}
	}

	/*
	 * 모든 row (Column값이 있는)를 HashMap[] 으로 반환해줌.
	 */
	public HashMap[] readHashArray() {

		int sheetIndex = 0;

		HashMap[] mapArray = null;

		Sheet sheet = workbook.getSheet(sheetIndex);

		// One map per sheet row, including rows that hold no cells.
		mapArray = new HashMap[sheet.getRows()];

		Cell[] row = null;

		for (int i = 0; i < mapArray.length; i++) {
			mapArray[i] = new HashMap();
			
			row = sheet.getRow(i);

			// Row lengths can differ, so each map holds only the cells present in that row. For
			// example, a row with cells "A" and "B" becomes {0="A", 1="B"}.
			for (int j = 0; j < row.length; j++) {
				mapArray[i].put(new Integer(j),
						row[j].getContents());
			}
		}

		return mapArray;
	}
	
	/*
	 * 특정 컬럼의 데이터만 추출
	 */
	public String readColum(String columnName){
		int sheetIndex = 0;
		Sheet sheet = workbook.getSheet(sheetIndex);
		// The argument is a cell reference such as B3, and only that one cell's contents are
		// returned.
		Cell cell = sheet.getCell(columnName);
		return cell.getContents();
	}

	public void close() {
		// The null check allows close to be called even when no workbook was assigned.
		if (workbook != null)
			workbook.close();
	}
}
