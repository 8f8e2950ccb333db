/*
 * Emits one script element that loads a grid into the page. It passes gridId, width, height and a
 * license value read from the configurationService bean.
 */
package lcn.module.common.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import lcn.module.framework.property.ConfigurationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class GridTag extends TagSupport {
	
	private static final long serialVersionUID = 8082107054464828543L;
	
	/**
	 * Tag instances are created by the JSP container, so this may be unset. doStartTag then looks
	 * the bean up by name from the root web application context and keeps it here for later calls
	 * on the same instance.
	 */
	@Autowired
	ConfigurationService configurationService;
	
	private String gridId; 
	private String width; 
	private String height;
	
	@Override
	public int doStartTag() throws JspException {

		try {
			
			if (configurationService == null) {
				configurationService = WebApplicationContextUtils.getRequiredWebApplicationContext(pageContext.getServletContext()).getBean("configurationService", ConfigurationService.class);
			}
			pageContext.getOut().print(String.format("<script>$.loadWiseGridActivex('%s', '%s', '%s', '%s');</script>", gridId, width, height, configurationService.getString("wisegrid.license"))
									);	
			
		}catch(IOException e) {
			throw new IllegalStateException(e);
		}
		return TagSupport.SKIP_BODY;
	}

	/**
	 * This overrides the inherited id setter, so the tag's id attribute becomes the grid id.
	 */
	public void setId(String gridId) {
		this.gridId = gridId;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
}
