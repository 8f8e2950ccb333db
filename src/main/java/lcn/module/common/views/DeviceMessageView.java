/*
 * Returns an HTML script, meant for a hidden iframe, that updates the parent page after a device
 * is created, updated or deleted. It always shows the message in a notice dialog. On success it
 * refreshes the parent according to the type code. It also defines a formSubmit helper that posts
 * a named parent form as multipart into the submit frame.
 */
package lcn.module.common.views;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lcn.module.common.util.StringUtil;

import org.springframework.web.servlet.view.AbstractView;

public class DeviceMessageView extends AbstractView {
	
	public DeviceMessageView() {
		setContentType("text/html; charset=utf-8");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// controller로부터 전달받은 parameter
		boolean success = (Boolean) model.get("success");
		String type = (String) model.get("type");
		String deviceId = (String) model.get("deviceId");		
		String message = (String) model.get("message");
		String viewArea = (String) model.get("viewArea");
		String modifyArea = (String) model.get("modifyArea");
		String lineArea = (String) model.get("lineArea");
				
		response.setContentType(getContentType());
		
		StringBuilder sb = new StringBuilder();
		sb.append("<script type='text/javascript'>");
		
		sb.append("\t\tparent.Common.alertDialog(parent.Common.DIALOG_TITLE.NOTICE, '<br/><br/>" + message + "');");
		
		// On success, C resets the regist form and reloads list page 1. U rebuilds one device's
		// markup from the three area strings after each passes through
		// StringUtil.replaceHtml2String, and D reloads page 1. Any other type adds no refresh
		// call.
		if (success) {
			if (type.equals("C")) {
				sb.append("\tparent.document.regist.reset();");
				sb.append("\tparent.listHTML(1);");
			}
			else if (type.equals("U")) {
				sb.append("\tparent.rebuildHTML(\"" + deviceId + "\", \"" + StringUtil.replaceHtml2String(viewArea) + "\", \"" + StringUtil.replaceHtml2String(modifyArea) + "\", \"" + StringUtil.replaceHtml2String(lineArea) + "\");");
			}
			else if (type.equals("D")) {
				sb.append("\tparent.listHTML(1);");
			}
		}
				
		
		sb.append("\t\tfunction formSubmit(formId, action) {");
		// The form is looked up by name on the parent document, so formId must match the name of a
		// form there.
		sb.append("\t\t\tvar f = eval('parent.document.'+formId);");
		sb.append("\t\t\tf.enctype='multipart/form-data';");
		sb.append("\t\t\tf.method='post';");
		sb.append("\t\t\tf.action = action;;");
		sb.append("\t\t\tf.target='submit';");
		sb.append("\t\t\tf.submit();");
		sb.append("\t\t}");
		
		sb.append("</script>");
		
		PrintWriter printWriter = null;
		try {
			printWriter = response.getWriter();
			printWriter.write(sb.toString());
			printWriter.flush();
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
		}
	}
}
