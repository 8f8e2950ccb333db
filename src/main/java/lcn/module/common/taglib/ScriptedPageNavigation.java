package lcn.module.common.taglib;

import javax.servlet.http.HttpServletRequest;

import lcn.module.common.paging.PageInfo;

/**
 * 스크립트 호출 방식의 페이지 네비게이션 html을 생성한다.<br>
 *
 */
public class ScriptedPageNavigation {

	/** 페이지정보객체 */
	private PageInfo pages = null;

	/** 페이지 링크 (페이지 번호를 받는 스크립트 함수명) */
	private String link = "";

	/**
	 * 현재페이지 인덱스를 결정하는 이름 입력된 값은 현재페이지인덱스를 담는 hidden input의 id와 name으로 사용
	 */
	private String pageIndexName = "";

	/** 첫 페이지로 이동하는 아이콘 이름 */
	private String firstImg = "";

	/** 이전 페이지로 이동하는 아이콘 이름 */
	private String prevImg = "";

	/** 다음 페이지로 이동하는 아이콘 이름 */
	private String nextImg = "";

	/** 마지막 페이지로 이동하는 아이콘 이름 */
	private String lastImg = "";

	/** 이미지 사용 여부 */
	private boolean isImage = false;

	/** 페이지 그룹 단위로 이동 여부 */
	private boolean isMovePageGroup = false;

	/**
	 * 페이지 이동시 first button에 들어가는 text
	 * isImage==false일 때만 적용된다.
	 */
	private String firstText = "";

	/**
	 * 페이지 이동시 prev button에 들어가는 text
	 * isImage==false일 때만 적용된다.
	 */
	private String prevText = "";

	/**
	 * 페이지 이동시 next button에 들어가는 text
	 * isImage==false일 때만 적용된다.
	 */
	private String nextText = "";

	/**
	 * 페이지 이동시 last button에 들어가는 text
	 * isImage==false일 때만 적용된다.
	 */
	private String lastText = "";

	/**
	 * 태그에서 사용할 style class name.
	 */
	private String styleClass = "";

	/**
	 * 사용자 스크립트용 PageNavigation의 Constructor<br>
	 * - 클래스변수(field)들에 대한 초기화( set ) 수행
	 * 
	 */
	public ScriptedPageNavigation() {
		// Defaults are text mode with page-group jumps on. The arrows are HTML entities because
		// the labels are appended unescaped, so a literal "<" would open a tag.
		this.isImage = false;
		this.isMovePageGroup = true;
		this.firstText = "&lt;&lt;";
		this.prevText = "&lt;";
		this.nextText = "&gt;";
		this.lastText = "&gt;&gt;";
		this.styleClass = "";
	}

	/**
	 * 스크립트 페이지 객체
	 * 
	 * @return
	 */
	public PageInfo getPages() {
		return pages;
	}

	/**
	 * 스크립트 페이지 객체
	 * 
	 * @param pages
	 */
	public void setPages(PageInfo pages) {
		this.pages = pages;
	}

	/**
	 * 페이지 링크
	 * 
	 * @return
	 */
	public String getLink() {
		return link;
	}

	/**
	 * 페이지 링크
	 * 
	 * @param link
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * 페이지 인덱스 명
	 * 
	 * @return
	 */
	public String getPageIndexName() {
		return pageIndexName;
	}

	/**
	 * 페이지 인덱스 명
	 * 
	 * @param pageIndexName
	 */
	public void setPageIndexName(String pageIndexName) {
		this.pageIndexName = pageIndexName;
	}

	/**
	 * 처음 이미지
	 * 
	 * @return
	 */
	public String getFirstImg() {
		return firstImg;
	}

	/**
	 * 처음 이미지
	 * 
	 * @param firstImg
	 */
	public void setFirstImg(String firstImg) {
		this.firstImg = firstImg;
	}

	/**
	 * 이전 페이지 이미지
	 * 
	 * @return
	 */
	public String getPrevImg() {
		return prevImg;
	}

	/**
	 * 이전 페이지 이미지
	 * 
	 * @param prevImg
	 */
	public void setPrevImg(String prevImg) {
		this.prevImg = prevImg;
	}

	/**
	 * 다음 페이지 이미지
	 * 
	 * @return
	 */
	public String getNextImg() {
		return nextImg;
	}

	/**
	 * 다음 페이지 이미지
	 * 
	 * @param nextImg
	 */
	public void setNextImg(String nextImg) {
		this.nextImg = nextImg;
	}

	/**
	 * 마지막 페이지 이미지
	 * 
	 * @return
	 */
	public String getLastImg() {
		return lastImg;
	}

	/**
	 * 마지막 페이지 이미지
	 * 
	 * @param lastImg
	 */
	public void setLastImg(String lastImg) {
		this.lastImg = lastImg;
	}

	/**
	 * 이미지 버튼 사용 여부
	 * 
	 * @return
	 */
	public boolean isImage() {
		return isImage;
	}

	/**
	 * 이미지 버튼 사용 여부
	 * 
	 * @param isImage
	 */
	public void setIsImage(boolean isImage) {
		// This setter makes the bean property isImage, while the getter isImage() maps to property
		// image. Tag attributes bind through setIsImage.
		this.isImage = isImage;
	}

	/**
	 * 페이지 단위 이동 여부
	 * 
	 * @return
	 */
	public boolean isMovePageGroup() {
		return isMovePageGroup;
	}

	/**
	 * 페이지 단위 이동 여부
	 * 
	 * @param isMovePageGroup
	 */
	public void setMovePageGroup(boolean isMovePageGroup) {
		this.isMovePageGroup = isMovePageGroup;
	}

	/**
	 * 처음 페이지 이동 text<br>
	 * imgae 사용이 아닐경우 적용<br>
	 * default : <<
	 * 
	 * @return
	 */
	public String getFirstText() {
		return firstText;
	}

	/**
	 * 처음 페이지 이동 text<br>
	 * imgae 사용이 아닐경우 적용<br>
	 * default : <<
	 * 
	 * @param firstText
	 */
	public void setFirstText(String firstText) {
		this.firstText = firstText;
	}

	/**
	 * 이전 페이지 text<br>
	 * imgae 사용이 아닐경우 적용<br>
	 * default : <
	 * 
	 * @return
	 */
	public String getPrevText() {
		return prevText;
	}

	/**
	 * 이전 페이지 text
	 * imgae 사용이 아닐경우 적용<br>
	 * default : <
	 * 
	 * @param prevText
	 */
	public void setPrevText(String prevText) {
		this.prevText = prevText;
	}

	/**
	 * 다음 페이지 text<br>
	 * imgae 사용이 아닐경우 적용<br>
	 * default : >
	 * 
	 * @return
	 */
	public String getNextText() {
		return nextText;
	}

	/**
	 * 다음 페이지 text<br>
	 * imgae 사용이 아닐경우 적용<br>
	 * default : >
	 * 
	 * @param nextText
	 */
	public void setNextText(String nextText) {
		this.nextText = nextText;
	}

	/**
	 * 마지막 페이지 text<br>
	 * imgae 사용이 아닐경우 적용<br>
	 * default : >>
	 * 
	 * @return
	 */
	public String getLastText() {
		return lastText;
	}

	/**
	 * 마지막 페이지 text<br>
	 * imgae 사용이 아닐경우 적용<br>
	 * default : >>
	 * 
	 * @param lastText
	 */
	public void setLastText(String lastText) {
		this.lastText = lastText;
	}

	/**
	 * style class. defaluts=""
	 * 
	 * @return
	 */
	public String getStyleClass() {
		return styleClass;
	}

	/**
	 * style class. defaluts=""
	 * 
	 * @param styleClass
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * 태그 생성<br>
	 * hidden 페이지 인덱스 input과 div 안의 dl/dd 목록으로 네비게이션을 구성한다.
	 * 
	 * @return 생성된 태그
	 */
	private StringBuffer tag(String contextPath) {

		// pages must be set before this runs, since every branch dereferences it and a null throws
		// NullPointerException.
		StringBuffer sf = new StringBuffer();

		// The hidden input carries the current page and uses pageIndexName as both id and name, so
		// each navigation on a page needs its own name.
		sf.append("<input type='hidden' id='").append(pageIndexName).append("' name='").append(pageIndexName)
				.append("' value='").append(pages.getCurrentPage()).append("' />");

		sf.append("<div id='pageNavigator' class='").append(styleClass).append("'>");
		sf.append("<dl>");

		//일반 텍스트
		if (isImage == false) {

			//첫 페이지
			if (isMovePageGroup) {
				// The first/last slots exist only when isMovePageGroup is on. Their targets come
				// from the page-unit methods, not from page 1 or the last page.
				sf.append("<dd>");
				if (pages.hasPreviousPageUnit()) {
					// link is a bare script function name. For link "fnList" and target 3 this
					// emits onclick='fnList(3);', so link must not contain a single quote, which
					// would end the attribute.
					sf.append("<a  href='javascript:void(0)' onclick='" + link + "(" + pages.getPageOfPreviousPageUnit() + ");'>");
					sf.append(firstText + "</a>");
				} else {
					// Without a link the label still renders as plain text, so the button
					// positions never shift.
					sf.append(firstText);
				}
				sf.append("</dd>");
			}

			//이전 페이지
			sf.append("<dd>");
			if (pages.hasPreviousPage()) {
				sf.append("<a href='javascript:void(0)' onclick='" + link + "(" + pages.getPreviousPage() + ");'>");
				sf.append(prevText + "</a>");
			} else {
				sf.append(prevText);
			}
			sf.append("</dd>");

			if (!pages.isEmptyPage()) {
				// Both bounds are inclusive. With begin 11, end 20 and current 13, ten entries are
				// written and only 13 is not a link.
				for (int i = pages.getBeginUnitPage(); i <= pages.getEndListPage(); i++) {
					//현재 페이지
					if (i == pages.getCurrentPage()) {
						sf.append("<dd class='selected'>" + i + "</dd>");
					} else { //다른 페이지
						sf.append("<dd><a href='javascript:void(0)' onclick='" + link + "(" + i + ");'>");
						sf.append(i + "</a></dd>");
					}
				}
			} else {
				// An empty result still shows a single unlinked "1", so the bar is never blank.
				sf.append("<dd>1</dd>");
			}

			//다음페이지        
			sf.append("<dd>");
			if (pages.hasNextPage()) {
				sf.append("<a href='javascript:void(0)' onclick='" + link + "(" + pages.getNextPage() + ");'>");
				sf.append(nextText + "</a>");
			} else {
				sf.append(nextText);
			}
			sf.append("</dd>");

			//마지막 페이지
			if (isMovePageGroup) {
				sf.append("<dd>");
				if (pages.hasNextPageUnit()) {
					sf.append("<a  href='javascript:void(0)' onclick='" + link + "(" + pages.getPageOfNextPageUnit() + ");'>");
					sf.append(lastText + "</a>");
				} else {
					sf.append(lastText);
				}
				sf.append("</dd>");
			}
		}//이미지
		else {
			//첫 페이지
			if (isMovePageGroup) {
				sf.append("<dd>");
				if (pages.hasPreviousPageUnit()) {
					// The image path is appended to the context path, so img attributes should be
					// context-relative with a leading "/". For example "/app" and
					// "/images/first.gif" give "/app/images/first.gif".
					sf.append("<img onclick='" + link + "(" + pages.getPageOfPreviousPageUnit() + ");' src=\"" + contextPath + firstImg + "\" "
							+ "class='first' alt='처음페이지' title='처음페이지' style='cursor:hand;' align='absmiddle'>");
				} else {
					// The disabled state uses the same image with no onclick and no cursor style.
					sf.append(
							"<img src=\"" + contextPath + firstImg + "\" class='first' alt='처음페이지' title='처음페이지' align='absmiddle'>");
				}
				sf.append("</dd>");
			}

			//이전 페이지
			sf.append("<dd>");
			if (pages.hasPreviousPage()) {
				sf.append("<img onclick='" + link + "(" + pages.getPreviousPage() + ");' src=\"" + contextPath + prevImg + "\" "
						+ "class='prev' alt='이전페이지' title='이전페이지' style='cursor:hand;' align='absmiddle'>");
			} else {
				sf.append("<img src=\"" + contextPath + prevImg + "\" class='prev' alt='이전페이지' title='이전페이지' align='absmiddle'>");
			}
			sf.append("</dd>");

			//가운데 숫자 페이지
			if (!pages.isEmptyPage()) {
				for (int i = pages.getBeginUnitPage(); i <= pages.getEndListPage(); i++) {
					//현재 페이지
					if (i == pages.getCurrentPage()) {
						// Image mode marks the current page with 'num active', while text mode
						// uses 'selected', so the stylesheet must cover both.
						sf.append("<dd class='num active'>" + i + "</dd>");
					} else { //다른 페이지
						sf.append("<dd class='num' onclick='" + link + "(" + i + ");' title='" + i + "' style='cursor:hand;'>" + i + "</dd>");
					}
				}
			} else {
				sf.append("<dd class='num active'>1</dd>");
			}

			//다음페이지        
			sf.append("<dd>");
			if (pages.hasNextPage()) {
				sf.append("<img onclick='" + link + "(" + pages.getNextPage() + ");' src=\"" + contextPath + nextImg + "\" "
						+ "class='next' alt='다음페이지' title='다음페이지' style='cursor:hand;' align='absmiddle'>");
			} else {
				sf.append("<img src=\"" + contextPath + nextImg + "\" class='next' alt='다음페이지' title='다음페이지' align='absmiddle'>");
			}
			sf.append("</dd>");

			//마지막 페이지
			if (isMovePageGroup) {
				sf.append("<dd>");
				if (pages.hasNextPageUnit()) {
					sf.append("<img onclick='" + link + "(" + pages.getPageOfNextPageUnit() + ");' src=\"" + contextPath + lastImg
							+ "\" class='end' alt='마지막페이지' title='마지막페이지' style='cursor:hand;' align='absmiddle'>");
				} else {
					sf.append("<img src=\"" + contextPath + lastImg + "\" class='end' alt='마지막페이지' title='마지막페이지' align='absmiddle'>");
				}
				sf.append("</dd>");
			}
		}

		sf.append("</dl>");
		sf.append("</div>");

		return sf;
	}

	/**
	 * 생성된 스크립트 태그를 반환한다.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return html로 바꾼 태그 String값
	 */
	public String getHtml(HttpServletRequest request) {
		String contextPath = request.getContextPath();
		return tag(contextPath).toString();
	}

}
