/*
 * Spring form-tag subclass that renders pager links as a div holding an unordered list, driven by
 * the PageInfo bound to pages. writeTagContent emits, in order, an optional first-group item, a
 * previous item, numbered items for the current page group, a next item and an optional last-group
 * item. Labels are either text or context-relative images. pageLink builds each href from link,
 * pageIndexName and the parameter string of pages. The list is assembled in a buffer and written
 * to the page writer in one call.
 */
package lcn.module.common.taglib;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import lcn.module.common.paging.PageInfo;

import org.springframework.web.servlet.tags.form.AbstractHtmlElementTag;
import org.springframework.web.servlet.tags.form.TagWriter;
import org.springframework.web.util.HtmlUtils;

/**
 * 페이지 네비게이션을 위한 Taglib 
 */
public class PageNavigation extends AbstractHtmlElementTag {

	private static final long serialVersionUID = 8336178168600452567L;

	/** 페이지 정보 */
	private PageInfo pages;

	/** 페이지 이동 링크의 대상 경로 */
	private String link;

	/** 페이지 파라메터의 이름 */
	private String pageIndexName;

	/** 이미지를 사용하는 경우에 표시될 처음 페이지의 이미지 경로와 파일명*/
	private String firstImg;

	/** 이미지를 사용하는 경우에 표시될 이전 페이지의 이미지 경로와 파일명*/
	private String prevImg;

	/** 이미지를 사용하는 경우에 표시될 다음 페이지의 이미지 경로와 파일명*/
	private String nextImg;

	/** 이미지를 사용하는 경우에 표시될 마지막 페이지의 이미지 경로와 파일명*/
	private String lastImg;

	/** 이 값이 true일 때 이미지를 표시하고 false이면 문자를 표시 */
	private boolean isImage = false;

	/** 이 값이 true일 때 처음, 마지막(페이지 그룹 단위) 이동 링크를 표시 */
	private boolean isMovePageGroup = true;
	
	/** 첫페이로 이동 링크 텍스트 */
	private String firstText = "&lt;&lt;";
	/** 이전으로 이동 링크 텍스트 */
	private String prevText = "&lt;";
	/** 다음으로 이동 링크 텍스트 */
	private String nextText = "&gt;";
	/** 마지막으로 이동 링크 텍스트 */
	private String lastText = "&gt;&gt;";
	
	/** 네비게이션 영역 style용 */
	private String styleClass = "";
	
	public PageNavigation() {
	}

	public PageInfo getPages() {
		return this.pages;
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

	/**
	 * Image mode ignores the four text labels, and text mode ignores the four image paths.
	 */
	public void setIsImage(boolean isImage) {
		this.isImage = isImage;
	}

	public boolean isMovePageGroup() {
		return isMovePageGroup;
	}

	/**
	 * When false, the first-group and last-group items are left out entirely in both modes.
	 */
	public void setMovePageGroup(boolean isMovePageGroup) {
		this.isMovePageGroup = isMovePageGroup;
	}

	public String getFirstText() {
		return firstText;
	}

	/**
	 * Labels are appended to the markup as given, so entities such as the default &lt;&lt; render
	 * as symbols, and any markup in a label is kept.
	 */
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
	 * The URL is HTML-escaped after joining, so separators become entities inside the href.
	 * Example: link /list.do, pageIndexName pageIndex, page 3 and a parameter string a=1 give
	 * /list.do?pageIndex=3&amp;a=1. pages must be set before any link is built.
	 */
	private String pageLink(Object pageNo) {
		return HtmlUtils.htmlEscape(link + "?" + pageIndexName + "=" + pageNo + "&" + pages.getParamToString());
	}

	protected int writeTagContent(TagWriter tagWriter) {
		
		StringBuffer sf=new StringBuffer();
		JspWriter out=pageContext.getOut();
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		// Prepended to every image path, so the image attributes are given relative to the
		// application context. For example, context path /app and prevImg /img/prev.gif give
		// /app/img/prev.gif.
		String contextPath = request.getContextPath();
		
		// styleClass goes into the class attribute as given; its default is empty.
		sf.append("<div class='").append(styleClass).append("'>");		
		sf.append("<ul>");		

		if(!isImage){ //이미지를 사용하지 않을때
			if(isMovePageGroup){
				sf.append("<li>");
				// With a previous page group, the item links to the page getPageOfPreviousPageUnit
				// returns. Otherwise the label is shown without a link, so the item still holds
				// its place in the list.
				if (pages.hasPreviousPageUnit()){
					sf.append("<a  href='"+pageLink(pages.getPageOfPreviousPageUnit())+"'>");
					sf.append(firstText+"</a>");
				}else{
					sf.append(firstText);	
				}
				sf.append("</li>");
			}
			
			sf.append("<li>");
			// Previous and next follow the same rule page by page: a link when the neighbour
			// exists, a plain label otherwise.
			if(pages.hasPreviousPage()){
				sf.append("<a href='"+pageLink(pages.getPreviousPage())+"'>");
				sf.append(prevText+"</a>");
			}else{
				sf.append(prevText);	
			}
			
			sf.append("</li>");
			
			// Numbers run from getBeginUnitPage to getEndListPage inclusive, and the current page
			// is a selected item without a link. Example: with begin 11, end 15 and current 13,
			// pages 11, 12, 14 and 15 are links and 13 is plain.
			if(!pages.isEmptyPage()){
				for(int i=pages.getBeginUnitPage();i<=pages.getEndListPage();i++){
					if(i==pages.getCurrentPage()){
						sf.append("<li class='selected'>" + i +"</li>");
					}else{
						sf.append("<li><a href='"+pageLink(i)+"'>");
						sf.append(i+"</a></li>");
					}
				}
			}else
			{
				// An empty result still shows a single unlinked page 1.
				sf.append("<li>1</li>");							
			}
			
			sf.append("<li>");
			if (pages.hasNextPage()){
				sf.append("<a href='"+pageLink(pages.getNextPage())+"'>");
				sf.append(nextText+"</a>");
			}else
			{
				sf.append(nextText);
			}
			
			sf.append("</li>");
			
			if(isMovePageGroup){
				sf.append("<li>");
				if (pages.hasNextPageUnit()){
					sf.append("<a  href='"+pageLink(pages.getPageOfNextPageUnit())+"'>");
					sf.append(lastText+"</a>");
				}else{
					sf.append(lastText);	
				}
				sf.append("</li>");
			}
		}
		else{ //이미지를 사용할때
			// Same structure as the text branch, with each label replaced by an img tag whose src
			// is the context path plus the matching image attribute.
			if(isMovePageGroup){
				sf.append("<li>");
				if (pages.hasPreviousPageUnit()){
					sf.append("<a  href='"+pageLink(pages.getPageOfPreviousPageUnit())+"'>");
					sf.append("<img  border=0 src=\""+contextPath+firstImg+"\"></a>");
				}else{
					sf.append("<img  border=0 src=\""+contextPath+firstImg+"\">");	
				}
				sf.append("</li>");
			}

			sf.append("<li>");
			if(pages.hasPreviousPage()){
				sf.append("<a href='"+pageLink(pages.getPreviousPage())+"'>");
				sf.append("<img  border=0 src=\""+contextPath+prevImg+"\"></a>");
			}else{
				sf.append("<img  border=0 src=\""+contextPath+prevImg+"\">");	
			}
			
			sf.append("</li>");

			if(!pages.isEmptyPage()){
				for(int i=pages.getBeginUnitPage();i<=pages.getEndListPage();i++){
					if(i==pages.getCurrentPage()){
						sf.append("<li class='selected'>" + i +"</li>");
					}else{
						sf.append("<li><a href='"+pageLink(i)+"'>");
						sf.append(i+"</a></li>");
					}
				}
			}else
			{
				sf.append("<li>1</li>");		
			}
			
			sf.append("<li>");
			if (pages.hasNextPage()){
				sf.append("<a href='"+pageLink(pages.getNextPage())+"'>");
				sf.append("<img  border=0 src=\""+contextPath+nextImg+"\"></a>");
			}else
			{
				sf.append("<img  border=0 src=\""+contextPath+nextImg+"\">");
			}
			
			sf.append("</li>");

			if(isMovePageGroup){
				sf.append("<li>");
				if (pages.hasNextPageUnit()){
					sf.append("<a  href='"+pageLink(pages.getPageOfNextPageUnit())+"'>");
					sf.append("<img  border=0 src=\""+contextPath+lastImg+"\"></a>");
				}else{
					sf.append("<img  border=0 src=\""+contextPath+lastImg+"\">");	
				}
				sf.append("</li>");
			}
		}
		sf.append("</ul>");
		sf.append("</div>");
		
		try {
			// All markup goes out through the page writer in one write; an IOException becomes an
			// unchecked RuntimeException.
			out.write(sf.toString());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return EVAL_PAGE;
	}
}
