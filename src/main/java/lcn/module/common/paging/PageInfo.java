package lcn.module.common.paging;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 목록의 페이지 정보 (현재 페이지, 전체 건수, 페이지당 건수, 페이지 단위 수, 그 밖의 요청 파라미터)
 */
public class PageInfo {

	/** 현재 페이지 */
	private int currentPage;
	/** 전체 건수 */
	private int totalCount;
	/** 마지막 페이지 */
	private int lastPage;
	/** 한 단위에 보이는 페이지 수 */
	private int pagesPerUnit;
	/** 현재 단위의 첫 페이지 */
	private int beginUnitPage;
	/** 페이지 링크에 붙일 그 밖의 파라미터 */
	private Map<String, String> params;

	public PageInfo(int currentPage, int totalCount, int rowsPerPage, int pagesPerUnit, Map<String, String> params) {
		this.currentPage = currentPage;
		this.totalCount = totalCount;
		this.pagesPerUnit = pagesPerUnit;
		this.params = params;
		this.lastPage = totalCount > 0 ? (totalCount - 1) / rowsPerPage + 1 : 1;
		this.beginUnitPage = (currentPage - 1) / pagesPerUnit * pagesPerUnit + 1;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public boolean hasPreviousPage() {
		return currentPage > 1;
	}

	public int getPreviousPage() {
		return currentPage - 1;
	}

	public boolean hasNextPage() {
		return currentPage < lastPage;
	}

	public int getNextPage() {
		return currentPage + 1;
	}

	public int getBeginUnitPage() {
		return beginUnitPage;
	}

	public int getEndListPage() {
		return Math.min(beginUnitPage + pagesPerUnit - 1, lastPage);
	}

	public boolean hasPreviousPageUnit() {
		return beginUnitPage > 1;
	}

	public int getPageOfPreviousPageUnit() {
		return beginUnitPage - 1;
	}

	public boolean hasNextPageUnit() {
		return beginUnitPage + pagesPerUnit <= lastPage;
	}

	public int getPageOfNextPageUnit() {
		return beginUnitPage + pagesPerUnit;
	}

	public boolean isEmptyPage() {
		return totalCount == 0;
	}

	/**
	 * @return 그 밖의 파라미터를 URL 인코딩한 name=value 를 &amp; 로 이은 문자열
	 */
	public String getParamToString() {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append("&");
					}
					sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
