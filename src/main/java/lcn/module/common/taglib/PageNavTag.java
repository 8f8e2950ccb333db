/*
 * Renders page navigation at the end tag. The four attributes go to a new PagingNavigationUtil on
 * each call, and its generated markup is printed followed by a line break. The body is always
 * skipped, and release restores the attribute defaults so a reused instance starts clean.
 */
package lcn.module.common.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import lcn.module.common.paging.PagingNavigationUtil;

public class PageNavTag extends TagSupport{
	
	private static final long serialVersionUID = 7549053582564570161L;
	/**
	 * Used both as the initial navigation width and as the value release restores.
	 */
	private final int DEFAULT_NAV_PAGE_CNT = 10;
	
	private String funcName; // 페이지 이동 시 실행할 스크립트 function 명
	private int totalPageCnt; // 총 페이지 수
	private int currPageNo; // 현재 페이지수
	private int navigationPageCnt = DEFAULT_NAV_PAGE_CNT; // 네비게이션 표시 페이지 수 (Default : 10개)
	
	public int doStartTag() throws JspException {
	      return SKIP_BODY;  // 본문을 읽지 않고 무시해버린다
	}

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut(); // JspWriter 클래스로 out 객체 생성
		
		try {
			PagingNavigationUtil pNaviUtil = new PagingNavigationUtil(funcName, totalPageCnt, currPageNo, navigationPageCnt);
			out.println(pNaviUtil.generateNavigation());
		} catch (Exception e) {
			// Any failure while building or printing, checked or unchecked, is rethrown as a
			// JspException.
			throw new JspException(e);
		}
		
		return EVAL_PAGE; // 페이지의 본문을 계속 계산하라는 뜻
	}
	
	@Override
	public void release() {
		super.release();
		
		// funcName resets to an empty string, not null.
		funcName = "";
		totalPageCnt = 0;
		currPageNo = 0;
		navigationPageCnt = DEFAULT_NAV_PAGE_CNT;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public int getTotalPageCnt() {
		return totalPageCnt;
	}

	public void setTotalPageCnt(int totalPageCnt) {
		this.totalPageCnt = totalPageCnt;
	}

	public int getCurrPageNo() {
		return currPageNo;
	}

	public void setCurrPageNo(int currPageNo) {
		this.currPageNo = currPageNo;
	}

	public int getNavigationPageCnt() {
		return navigationPageCnt;
	}

	public void setNavigationPageCnt(int navigationPageCnt) {
		this.navigationPageCnt = navigationPageCnt;
	}
}
