/*
 * Writes the configured CSS root for the current request: the css.secure value when the request
 * scheme is https, otherwise css.root.
 */
package lcn.module.common.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import lcn.module.common.config.Config;

/**
 * 요청 스킴(https 여부)에 따라 CSS 경로를 출력하는 태그
 */
public class HttpsTag extends TagSupport {
	
	private static final long serialVersionUID = 4633839658332110755L;

	@Override
	public int doStartTag() throws JspException {
		
		try {
			// The comparison is exact, so any other scheme string falls through to css.root.
			if("https".equals(pageContext.getRequest().getScheme())) {
				pageContext.getOut().write(Config.getString("css.secure"));
			}else {
				pageContext.getOut().write(Config.getString("css.root"));
			}
		}catch(IOException e) {
			throw new IllegalStateException(e);
		}
		
		return TagSupport.SKIP_BODY;
	}
}
