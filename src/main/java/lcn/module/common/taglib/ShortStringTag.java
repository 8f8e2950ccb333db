/*
 * Shortens a tag's value to a set number of characters, adds an ending marker, and prints it
 * HTML-escaped inside a span whose title holds the hint text. doStartTag fills defaults and
 * shortens the value in place. doEndTag writes the span. release clears all four attributes after
 * output or on failure.
 */
package lcn.module.common.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

public class ShortStringTag extends TagSupport {

	private static final long serialVersionUID = -1736317561275953792L;

	private String value;
	private String hintValue;
	private String size;
	private String ending;

	@Override
	public int doStartTag() throws JspException {
		try {
			/* 사용할 hintValue와 마지막이 끝나는 단어 설정. */
			if (hintValue == null || hintValue.equals("")) {
				// Copied before the value is shortened, so by default the title shows the full
				// text.
				hintValue = value;
			}
			if (ending == null || ending.equals("")) {
				ending = "...";
			}
			/* value가 잘려져야 할경우, 앞에서 size만큼 substring해준다. */
			if (value != null && value.length() != 0 && !(size == null || size.equals(""))) {
				// A non-numeric size throws NumberFormatException, which the catch rethrows as
				// JspException.
				int intSize = Integer.parseInt(size);
				if (value.length() > intSize) {
					// Example: "abcdefgh" with size 5 gives "abcde...". The ending is added past
					// size, so the result is size plus the ending's length.
					value = value.substring(0, intSize)+ending;
				}
			}
		} catch (Exception e) {
			release();
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() throws JspException {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("<span title=\"");
			// Both the hint and the value are escaped, so any markup in them appears as plain
			// text.
			sb.append(HtmlUtils.htmlEscape(hintValue));
			sb.append("\">");
			sb.append(HtmlUtils.htmlEscape(value));
			sb.append("</span>");
			JspWriter out = pageContext.getOut();
			out.print(sb.toString());
			release();
		} catch (Exception e) {
			release();
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}
	
	@Override
	public void release() {
		super.release();
		value = null;
		hintValue = null;
		size = null;
		ending = null;
	}

	public String getEnding() {
		return ending;
	}

	public void setEnding(String ending) {
		this.ending = ending;
	}

	public String getHintValue() {
		return hintValue;
	}

	public void setHintValue(String hintValue) {
		this.hintValue = hintValue;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
