/*
 * Builds the HTML markup of a pager from a PageInfo: a hidden input holding the current page, then
 * a div containing a dl with entries for the first group, previous page, numbered pages, next page
 * and last group. In text mode each entry is an anchor whose href is made by pageHref; in image
 * mode link is used as a JavaScript function name and each entry calls it with a page number from
 * onclick. An entry with no target is written without a link. pages and pageIndexName must be set
 * before getHtml is called.
 */
package lcn.module.common.taglib;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.HtmlUtils;

import lcn.module.common.paging.PageInfo;

public class AppReviewPageNavigation {
	private PageInfo pages = null;
	private String link = "";
	private String pageIndexName = "";
	private String firstImg = "";
	private String prevImg = "";
	private String nextImg = "";
	private String lastImg = "";
	private boolean isImage = false;
	private boolean isMovePageGroup = false;
    private String firstText = "";
    private String prevText = "";
    private String nextText = "";
    private String lastText = "";
    private String styleClass = "";

    /**
     * Defaults: text mode with group-jump entries on, and labels given as HTML entities, because
     * labels are appended to the markup without escaping.
     */
    public AppReviewPageNavigation(){
    	this.isImage = false;
    	this.isMovePageGroup = true;
    	this.firstText = "&lt;&lt;";
    	this.prevText = "&lt;";
    	this.nextText = "&gt;";
    	this.lastText = "&gt;&gt;";
    	this.styleClass = "";
    }
	
	public PageInfo getPages() {
		return pages;
	}
	public void setPages(PageInfo pages) {
		this.pages = pages;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getPageIndexName() {
		return pageIndexName;
	}
	public void setPageIndexName(String pageIndexName) {
		this.pageIndexName = pageIndexName;
	}
	public String getFirstImg() {
		return firstImg;
	}
	public void setFirstImg(String firstImg) {
		this.firstImg = firstImg;
	}
	public String getPrevImg() {
		return prevImg;
	}
	public void setPrevImg(String prevImg) {
		this.prevImg = prevImg;
	}
	public String getNextImg() {
		return nextImg;
	}
	public void setNextImg(String nextImg) {
		this.nextImg = nextImg;
	}
	public String getLastImg() {
		return lastImg;
	}
	public void setLastImg(String lastImg) {
		this.lastImg = lastImg;
	}
	public boolean isImage() {
		return isImage;
	}
	public void setIsImage(boolean isImage) {
		this.isImage = isImage;
	}
	public boolean isMovePageGroup() {
		return isMovePageGroup;
	}
	public void setMovePageGroup(boolean isMovePageGroup) {
		this.isMovePageGroup = isMovePageGroup;
	}
	public String getFirstText() {
		return firstText;
	}
	public void setFirstText(String firstText) {
		this.firstText = firstText;
	}
	public String getPrevText() {
		return prevText;
	}
	public void setPrevText(String prevText) {
		this.prevText = prevText;
	}
	public String getNextText() {
		return nextText;
	}
	public void setNextText(String nextText) {
		this.nextText = nextText;
	}
	public String getLastText() {
		return lastText;
	}
	public void setLastText(String lastText) {
		this.lastText = lastText;
	}
	public String getStyleClass() {
		return styleClass;
	}
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
    /**
     * Example: if link is "/list.do", pageIndexName is "pageIndex", page is 3 and getParamToString
     * returns "a=1", the URL "/list.do?pageIndex=3&a=1" is escaped to
     * "/list.do?pageIndex=3&amp;a=1" for use in the attribute.
     */
    private String pageHref(Object page) {
    	return HtmlUtils.htmlEscape(link + "?" + pageIndexName + "=" + page + "&" + pages.getParamToString());
    }

    private StringBuffer tag(String contextPath){
		
    	StringBuffer sf = new StringBuffer();

    	// The hidden field's id and name are both pageIndexName, and its value is the current
    	// page, so a submitted form carries the page number.
    	sf.append("<input type='hidden' id='").append(this.pageIndexName).append("' name='").append(this.pageIndexName).append("' value='").append(this.pages.getCurrentPage()).append("' />");

		sf.append("<div class='").append(this.styleClass).append("'>");
		sf.append("<dl>");
    	if (!this.isImage) {
			// The first entry jumps to a page of the previous page unit given by PageInfo, not
			// directly to page 1.
			if(this.isMovePageGroup){
				sf.append("<dd>");
		    	if (pages.hasPreviousPageUnit()) {
		    		sf.append("<a  href='" + pageHref(pages.getPageOfPreviousPageUnit()) + "'>");
		    		sf.append(this.firstText + "</a>");
		    	} else {
		    		sf.append(this.firstText);
		    	}
		    	sf.append("</dd>");
			}
	    	
	    	sf.append("<dd>");
			if (pages.hasPreviousPage()) {
				sf.append("<a href='" + pageHref(pages.getPreviousPage()) + "'>");
				sf.append(this.prevText + "</a>");
			} else {
				sf.append(this.prevText);
			}
			sf.append("</dd>");
			
	    	// Pages run from getBeginUnitPage to getEndListPage inclusive, and the current page is
	    	// written as plain selected text. An empty result still shows a single "1".
	    	if (!pages.isEmptyPage()) {
		    	for (int i = pages.getBeginUnitPage(); i <= pages.getEndListPage(); i++) {
		    		if(i == pages.getCurrentPage()){
		    			sf.append("<dd class='selected'>"+i+"</dd>"); 
		    		}else{
		    			sf.append("<dd><a href='" + pageHref(i) + "'>");
			    		sf.append(i + "</a></dd>");
		    		}
				}
	    	} else {
	    		sf.append("<dd>1</dd>");
	    	}
	    	
	    	sf.append("<dd>");
	    	if (pages.hasNextPage()) {
	    		sf.append("<a href='" + pageHref(pages.getNextPage()) + "'>");
	    		sf.append(this.nextText + "</a>");
	    	} else {
	    		sf.append(this.nextText);
	    	}    		
	    	sf.append("</dd>");

			if(this.isMovePageGroup){
				sf.append("<dd>");
		    	if (pages.hasNextPageUnit()) {
		    		sf.append("<a  href='" + pageHref(pages.getPageOfNextPageUnit()) + "'>");
		    		sf.append(this.lastText + "</a>");
		    	} else {
		    		sf.append(this.lastText);
		    	}
		    	sf.append("</dd>");
			}
    	} else {
			// Image mode: with link "fnList" and page 4 the entry gets onclick='fnList(4);', and
			// every image path is prefixed with the context path.
			if(this.isMovePageGroup){
				sf.append("<dd>");
		    	if (pages.hasPreviousPageUnit()) {
		    		sf.append("<img onclick='" + link + "(" + pages.getPageOfPreviousPageUnit() + ");' src=\"" + contextPath + this.firstImg + "\" class='first' alt='처음페이지' title='처음페이지' style='cursor:hand;' align='absmiddle'>");
		    	} else {
		    		sf.append("<img src=\"" + contextPath + this.firstImg + "\" class='first' alt='처음페이지' title='처음페이지' align='absmiddle'>");
		    	}
		    	sf.append("</dd>");  
			}
	    	
	    	
	    	sf.append("<dd>");
			if (pages.hasPreviousPage()) {
				sf.append("<img onclick='" + link + "(" + pages.getPreviousPage() + ");' src=\"" + contextPath + this.prevImg + "\" class='prev' alt='이전페이지' title='이전페이지' style='cursor:hand;' align='absmiddle'>");
			} else {
				sf.append("<img src=\"" + contextPath + this.prevImg + "\" class='prev' alt='이전페이지' title='이전페이지' align='absmiddle'>");
			}
			sf.append("</dd>");
			
			if (!pages.isEmptyPage()) {
		    	for (int i = pages.getBeginUnitPage(); i <= pages.getEndListPage(); i++) {
		    		if(i == pages.getCurrentPage()){
			    		sf.append("<dd class='num active'>"+i+"</dd>");
		    		}else{
		    			sf.append("<dd class='num' onclick='" + link + "(" + i + ");' title='" + i + "' style='cursor:hand;'>" + i + "</dd>");
		    		}
				}
	    	} else {
	    		sf.append("<dd class='num active'>1</dd>");
	    	}
	    	
	    	sf.append("<dd>");
	    	if (pages.hasNextPage()) {
	    		sf.append("<img onclick='" + link + "(" + pages.getNextPage() + ");' src=\"" + contextPath + this.nextImg + "\" class='next' alt='다음페이지' title='다음페이지' style='cursor:hand;' align='absmiddle'></a>");
	    	} else {
	    		sf.append("<img src=\"" + contextPath + this.nextImg + "\" class='next' alt='다음페이지' title='다음페이지' align='absmiddle'>");
	    	}    		
	    	sf.append("</dd>");
	    	
	    	// In image mode the last-group entry is written whether or not isMovePageGroup is set.
	    	sf.append("<dd>");
	    	if (pages.hasNextPageUnit()) {
	    		sf.append("<img onclick='" + link + "(" + pages.getPageOfNextPageUnit() + ");' src=\"" + contextPath + this.lastImg + "\" class='end' alt='마지막페이지' title='마지막페이지' style='cursor:hand;' align='absmiddle'></a>");
	    	} else {
	    		sf.append("<img src=\"" + contextPath + this.lastImg + "\" class='end' alt='마지막페이지' title='마지막페이지' align='absmiddle'>");
	    	}
	    	sf.append("</dd>");
    	}
    	sf.append("</dl>");
    	sf.append("</div>");
		
		return sf;
	}
 
	/**
	 * The request is used only for its context path, which only image mode needs.
	 */
	public String getHtml(HttpServletRequest request) {
		String contextPath = request.getContextPath();
		return this.tag(contextPath).toString();
	}

}
