/*
 * Holds paging state: the current page as a string, the page size and the total row count.
 * calculateTotalPageCnt and calculateStartAndEndRowNo derive the page count and the 1-based row
 * range of the current page from these. Set totalCnt and the page number before calling either
 * calculate method, since both read those fields.
 */
package lcn.module.common.model;

/**
 * 페이징을 위하여 필요한 기본적인 필드를 가지고 있는 클래스 필드 설명은 페이징 관련 객체에서 참고
 **/

@SuppressWarnings("serial")
public class PagingVO extends BaseVO {
	private String currPageNo    = "1";
	private int sizePerPage   = 10;
	private int totalCnt        = 0;
	private int totalPageCnt    = 0;
	private int startRowNo      = 0;
	private int endRowNo        = 0;
	private int navigationPageCnt = 10;

	public int getNavigationPageCnt() {
		return navigationPageCnt;
	}
	public void setNavigationPageCnt(int navigationPageCnt) {
		this.navigationPageCnt = navigationPageCnt;
	}
	public int getStartRowNo() {
		return startRowNo;
	}
	public void setStartRowNo(int startRowNo) {
		this.startRowNo = startRowNo;
	}
	public int getEndRowNo() {
		return endRowNo;
	}
	public void setEndRowNo(int endRowNo) {
		this.endRowNo = endRowNo;
	}
	public int getTotalPageCnt() {
		return totalPageCnt;
	}
	public void setTotalPageCnt(int totalPageCnt) {
		this.totalPageCnt = totalPageCnt;
	}
	public int getTotalCnt() {
		return totalCnt;
	}
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	public String getCurrPageNo() {
		return currPageNo;
	}
	public void setCurrPageNo(String currPageNo) {
		// Non-numeric or below-1 input ends as "1", as does null or empty; for example "0" and
		// "abc" both store "1".
		int pageNo = 1;
		if (currPageNo != null && currPageNo.length() != 0) {
			try {
				pageNo = Integer.parseInt(currPageNo);
			} catch (Exception e) {
				pageNo = 1;
			}

			if (pageNo < 1) {
				pageNo = 1;
			}
		} else {
			this.currPageNo = "1";
		}

		this.currPageNo = String.valueOf(pageNo);
	}
	public int getSizePerPage() {
		// A zero size is reset to 10 here, so the division in calculateTotalPageCnt never divides
		// by zero.
		if(sizePerPage == 0) sizePerPage = 10;
		return sizePerPage;
	}
	public void setSizePerPage(int sizePerPage) {
		this.sizePerPage = sizePerPage;
	}

	public void calculateTotalPageCnt() {
		// Rounds up: totalCnt 25 with size 10 gives 24/10+1 = 3, and totalCnt 0 gives 1.
		totalPageCnt = (totalCnt - 1) / getSizePerPage() + 1;
	}

	public void calculateStartAndEndRowNo() {
		// Page 3 with size 10 gives rows 21 to 30.
		startRowNo = ((Integer.parseInt(getCurrPageNo())-1) * sizePerPage) + 1;
		endRowNo = Integer.parseInt(getCurrPageNo()) * sizePerPage;
	}

	public String pagingVoString() {
		return "PagingVO [currPageNo=" + currPageNo + ", sizePerPage="
		        + sizePerPage + ", totalCnt=" + totalCnt + ", totalPageCnt="
		        + totalPageCnt + "]";
	}
}
