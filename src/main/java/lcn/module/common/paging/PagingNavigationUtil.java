package lcn.module.common.paging;

import java.util.ArrayList;
import java.util.List;

import lcn.module.common.model.PagingVO;

/**
 * 초기 생성자를 이용하여 값을 넣은 후 generateNavigation()을 호출하면 HTML page를 생성해준다. ex) PagingNavigationUtil u = new PagingNavigationUtil("getList()",10000,23);
 *     String result = u.generateNavigation();
 **/
public class PagingNavigationUtil {
	private String funcName;
	private int totalPageCnt;
	private int currPageNo;

	/**
	 * Demo run with 1999 pages, current page 23, and the default block of 10.
	 */
	public static void main(String args[]) {
		PagingNavigationUtil u = new PagingNavigationUtil("getList", 1999, 23);
		String result = u.generateNavigation();
		System.out.println(u);
		System.out.println(result);

	}

	/**
	 * 생성자 이것을 사용하시길 추천드립니다. 다른 생성자들은 이 생성자를 호출합니다.
	 * 
	 * @param funcName
	 *            결과에 사용될 함수 이름
	 * @param totalPageCnt
	 *            전체 페이지 수
	 * @param currPageNo
	 *            현재페이지 번호
	 * @param navigationPageCnt
	 *            네비게이션에 보여질 번호 수
	 */
	public PagingNavigationUtil(String funcName, int totalPageCnt,
			int currPageNo, int navigationPageCnt) {
		// All constructors end here, so funcName is never null when generateNavigation calls
		// replaceAll on it.
		checkNull(funcName, "function명");
		this.funcName = funcName;
		this.totalPageCnt = totalPageCnt;
		this.currPageNo = currPageNo;
		this.navigationPageCnt = navigationPageCnt;
	}

	/**
	 * @param funcName
	 *            결과에 사용될 함수 이름
	 * @param totalPageCnt
	 *            전체 페이지 수
	 * @param currPageNo
	 *            현재페이지 번호
	 */
	public PagingNavigationUtil(String funcName, int totalPageCnt, int currPageNo) {
		this(funcName, totalPageCnt, currPageNo, 10);
	}

	/**
	 * @param funcName
	 *            결과에 사용될 함수 이름
	 * @param vo
	 *            페이징VO
	 */
	public PagingNavigationUtil(String funcName, PagingVO vo) {
		// parseInt cannot fail here, because PagingVO always stores currPageNo as a whole number
		// of at least 1.
		this(funcName, vo.getTotalPageCnt(),
				Integer.parseInt(vo.getCurrPageNo()), vo.getNavigationPageCnt());
	}

	private int navigationPageCnt = 10; // 한번에 보여질 숫자

	/**
	 * 값이 설정된 후 호출하면 page navigation이 생성된 결과를 반환하는 함수
	 */
	public String generateNavigation() {
		// Cuts everything from the first "(", so "getList()" and "getList" both produce getList(n)
		// calls. The field itself is overwritten, so repeated calls give the same result.
		funcName = funcName.replaceAll("\\(.*$", ""); // 함수이름에 ()가 포함되어 있을 때
														// 없애는 작업

		// 결과를 저장할 list
		List<String> result = new ArrayList<String>();
		int start = 0;
		int end = 0;

		// Pages are shown in blocks of navigationPageCnt. With 10 per block, page 23 gives start
		// 21 and end 30, while page 20 gives 11 to 20.
		start = (currPageNo - 1) / navigationPageCnt * navigationPageCnt + 1;
		end = ((currPageNo - 1) / navigationPageCnt + 1) * navigationPageCnt;

		// 맨 앞페이지에서 최초페이지 보기 링크 만들기
		if (start > 1) {
			// Adds page 1, a gap marker, and then the last page of the previous block.
			result.add(linkElement(1));
			result.add(noLinkElement("…"));
			result.add(linkElement(start - 1));
		}

		// The range runs one past end. With 1999 pages and current page 23, the output is 1 … 20
		// 21..31 … 1999.
		if (totalPageCnt <= end + 1) {
			// 총 페이지수가 보여지는 숫자보다 작거나 같으면 마지막은 보여지는 숫자 총페이지수 까지 모두 표시
			for (int i = start; i <= totalPageCnt; i++) {
				result.add(linkElement(i));
			}
		} else {
			// 보여지는 숫자대로 출력
			for (int i = start; i <= end + 1; i++) {
				result.add(linkElement(i));
			}
			result.add(noLinkElement("…"));
			result.add(linkElement(totalPageCnt));
		}

		return listToString(result);
	}

	/**
	 * html의 링크를 만드는 함수
	 * 
	 * @param num
	 *            페이지 번호
	 */
	private String linkElement(int num) {
		String cssClz = chkCurrPageCss(num);
		StringBuilder sb = new StringBuilder();
		// Produces, for example, <a onclick='getList(5);' href='javascript:void(0)'
		// class='cssPage' >5</a> followed by a newline.
		sb.append("<a onclick='").append(funcName).append("(").append(num)
				.append(");'").append(" href='javascript:void(0)'")
				.append(" class='").append(cssClz).append("'").append(" >")
				.append(num).append("</a> \n");
		return sb.toString();
	}

	private String noLinkElement(String src) {
		StringBuilder sb = new StringBuilder();
		sb.append("<i").append(" class='navDotDotDot'>").append(src)
				.append("</i>");
		return sb.toString();
	}

	/**
	 * 현재페이지를 위한 css class 결정 함수
	 */
	private String chkCurrPageCss(int num) {
		// Only the current page gets cssCurrPage; gap markers use navDotDotDot instead.
		if (num == currPageNo)
			return "cssCurrPage";
		else
			return "cssPage";
	}

	private String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			// Each element is followed by two spaces, including the last one.
			sb.append(str).append("  ");
		}
		return sb.toString();
	}

	private void checkNull(String str, String name) {
		if (str == null) {
			throw new NullPointerException(name + ":null일수 없습니다.");
		}
	}

	// getter setter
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

	@Override
	public String toString() {
		return "PagingNavigationUtil [funcName=" + funcName
				+ ", totalPageCnt=" + totalPageCnt + ", currPageNo="
				+ currPageNo + ", navigationPageCnt=" + navigationPageCnt + "]";
	}

}
