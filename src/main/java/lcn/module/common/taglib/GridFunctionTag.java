/*
 * Renders grid toolbar buttons as HTML for a JSP page. doStartTag picks one button by the function
 * attribute, or a fixed set of five for displayGridUtils. getFunctionDivHtml builds each fragment
 * from the gridId, title and localMethod attributes, which the setters fill in. Handlers are
 * inline onClick calls, or a trailing script element that receives gridId, so several grids on one
 * page keep apart by id. The markup is printed once to the page writer and the tag body is
 * skipped.
 */
package lcn.module.common.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

public class GridFunctionTag extends TagSupport {
	
	private static final long serialVersionUID = -7682568696902749193L;
	
	private String gridId;
	private String function;
	private String title;
	/**
	 * When non-empty, this replaces the whole onClick value of the two Excel buttons; the other
	 * buttons ignore it.
	 */
	private String localMethod;
	
	@Override
	public int doStartTag() throws JspException {

		try {
			String html = "";
			
			// displayGridUtils expands to five buttons in this fixed order, each followed by a
			// newline. Any other value renders one button, and an unknown name renders nothing.
			if (function.equals("displayGridUtils")) {
				html += getFunctionDivHtml("selectVisibleCol") + "\n"; 
				html += getFunctionDivHtml("visibleAll") + "\n";
				html += getFunctionDivHtml("colFix") + "\n";
				html += getFunctionDivHtml("saveGridAttribute") + "\n";
				html += getFunctionDivHtml("etcGridButtons") + "\n";
			} else {
				html = getFunctionDivHtml(function);
			}

			pageContext.getOut().print(html);
		}catch(IOException e) {
			// A writer failure surfaces as an unchecked IllegalStateException rather than a
			// JspException.
			throw new IllegalStateException(e);
		}
		// No body is processed; the output is complete once this method returns.
		return TagSupport.SKIP_BODY;
	}
	
	@SuppressWarnings("static-access")
	private String getFunctionDivHtml(String function) {
		// Element ids are built by appending gridId. For grid1 the column layer uses
		// btnSelectColgrid1, divSelectColgrid1, divSelectCol_confirmgrid1 and
		// divSelectCol_itemsgrid1, while the screen-setting layer uses btnSetGridScreen_grid1,
		// divSetGridScreen_grid1 and content_grid1.
		String html = null;
		
		// Dispatch is by exact, case-sensitive match on the name. The selectVisibleCol and
		// saveGridAttribute branches also emit a hidden layer div (display:none) and a script call
		// that gets gridId, while the other branches emit a single image.
		if (function.equals("excelExport")) {
			/***************
			 * Excel down
			 ***************/ 
			html = "<img src=\"/image/grid/btn_excel_down.gif\" title=\"엑셀 다운로드\" class=\"btnExcelDown btnImg\"";
			if (StringUtils.isEmpty(localMethod)) {
				// Example: gridId grid1 and title Sales give
				// onClick="clickExcelExportGridContents('grid1', 'Sales')". A null or empty
				// localMethod selects this default.
				html += " onClick=\"clickExcelExportGridContents(" + String.format("'%s', '%s'", gridId, title) + ")\" ";
			} else {
				html += " onClick=\"" + localMethod + "\" ";
			}
			html += "/>";
		} else if (function.equals("excelMergeExport")) {
			/***************
			 * Excel down
			 ***************/ 
				html = "<img src=\"/image/grid/btn_excel_marge.gif\" title=\"엑셀병합\" class=\"btnExcelDown btnImg\"";
				// The handler is chosen the same way as for the excelExport button; only the image
				// and its tooltip differ.
				if (StringUtils.isEmpty(localMethod)) {
					html += " onClick=\"clickExcelExportGridContents(" + String.format("'%s', '%s'", gridId, title) + ")\" ";
				} else {
					html += " onClick=\"" + localMethod + "\" ";
				}
				html += "/>";
		}else if (function.equals("colFix")) {
			/***************
			 * 컬럼고정 
			 ***************/
			html = "<img  src=\"/image/grid/btn_cell_fix.gif\"  title=\"셀 고정 - 셀 선택 후 클릭 하세요\"  class=\"btnCellFix btnImg\" " + 
					" onClick=\"clickSetGridColFix(" + String.format("'%s'", gridId) + ")\" " + "/>";
		} else if (function.equals("selectVisibleCol")) {
			/***************
			 * 항목선택
			 ***************/
			html = "<img id=\"btnSelectCol" + gridId + "\" src=\"/image/grid/btn_slt1.gif\" title=\"항목 선택\" class=\"btnSelectItem btnImg\" />" 
					+ "<!-- 항목선택 layer -->\n"
					+ "<div style=\"z-index:1000; display:none; float:left; text-align:left;\" class=\"layerStyle03\" id=\"divSelectCol" + gridId + "\">\n"
					+ "<div class=\"layerBox\">\n" 
					+ "\t\t<h2 class=\"layerTitle\">항목선택</h2>\n"
					+ "\t\t<div class=\"layerContents\">\n" 
					+ "\t\t\t<div class=\"layerTbBox\">\n"
					+ "\t\t\t\t<span id=\"divSelectCol_confirm" + gridId + "\" class=\"btnType05 btnImg\" style=\"text-align: left; align: left;\">변경</span>\n"
					+ "\t\t\t\t<table summary=\"테이블의 내용을 요약해서 넣는다\" class=\"tbLayer\">\n"
					+ "\t\t\t\t\t<caption>항목선택</caption>\n" 
					+ "\t\t\t\t\t<thead>\n" 
					+ "\t\t\t\t\t\t<tr>\n"
					+ "\t\t\t\t\t\t\t<th class=\"chk\"><input type=\"checkbox\" name=\"\" /></th>\n"
					+ "\t\t\t\t\t\t\t<th class=\"title\">변경항목</th>\n" 
					+ "\t\t\t\t\t\t</tr>\n" 
					+ "\t\t\t\t\t</thead>\n" 
					+ " \t\t\t\t<tbody id='divSelectCol_items" + gridId + "'>" + "</tbody>\n" 
					+ "\t\t\t\t</table>\n" 
					+ "\t\t\t</div>\n"
					+ "\t\t</div>\n" 
					+ "\t\t<p class=\"closeLayer\"><img src=\"/image/button/btn_close_layer.gif\" alt=\"닫기\" /></p>\n" 
					+ "</div>\n"
					+ "<iframe frameborder=\"0\" style=\"z-index:-1; position:absolute; left:0; top:0; width:380px; height:281px;\" title=\"빈프레임\"></iframe>"
					+ "</div>\n"
					+ String.format("<script>$.changeGridColVisible('%s');</script>", gridId);

		} else if (function.equals("visibleAll")) {
			/***************
			 * 모든항목 
			 ***************/
			html =	"<img src=\"/image/grid/btn_sltall.gif\" title=\"모든 항목\" class=\"btnSelectAll btnImg\" " + 
					"onClick=\"clickVisibleAllGridCol(" + String.format("'%s'", gridId) + ")\" " +  " />";
		} else if (function.equals("saveGridAttribute")) {
			/***************
			 * 화면설정 
			 ***************/
			html = "<img src=\"/image/grid/btn_setup.gif\" title=\"화면 설정\" class=\"btnCellFix btnImg\" id=\"btnSetGridScreen_" + gridId  + "\"" + " />"
				+ "<!-- 화면설정 layer -->\n"
				+ "<div id=\"divSetGridScreen_" + gridId + "\" " + "style=\"z-index:1000; display:none; float:left; text-align:left;\" class=\"layerStyle03\">\n"
				+ "<div class=\"layerBox\">\n"
				+ "\t\t<h2 class=\"layerTitle\">화면설정</h2>\n"
				+ "\t\t<div class=\"layerContents\">\n"
				+ "\t\t\t<div id=\"content_" + gridId + "\">\n"
				+ "\t\t\t</div>\n"
				+ "\t\t</div>\n"
				+ "\t\t<p class=\"closeLayer\"><img src=\"/image/button/btn_close_layer.gif\" alt=\"닫기\" /></p>\n"
				+ "</div>\n"
				+ "<iframe frameborder=\"0\" style=\"z-index:-1; position:absolute; left:0; top:0; width:380px; height:281px;\" title=\"빈프레임\"></iframe>"
				+ "</div>\n"
				+ String.format("<script>$.setGridScreen('%s');</script>", gridId);
		} else if (function.equals("etcGridButtons")) {
			/***************
			 * 기타버튼
			 ***************/
			html = "<img src=\"/image/grid/btn_flag.gif\" title=\"\" class=\"btnFlag btnImg\" />";
		} else {
			// Unknown names yield an empty string, so the tag prints nothing rather than failing.
			html = "";
		}
		
		return html;
	}
	
	/**
	 * The container calls these attribute setters before doStartTag, which reads all four fields.
	 */
	public void setGridId(String gridId) {
		this.gridId = gridId;
	}
	
	public void setFunction(String function) {
		this.function = function;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setLocalMethod(String localMethod) {
		this.localMethod = localMethod;
	}
}
