/*
 * Returns an HTML script, meant for a hidden iframe, that reports a board file upload back to the
 * parent page. It passes the uploadId and fileName model entries to parent.setUploadId and shows
 * the message through parent.uploadAlertDialog. It also defines an upload() function that posts
 * the parent's frm form to the board upload action into the innerUpload frame.
 */
package lcn.module.common.views;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;
import org.springframework.web.util.JavaScriptUtils;

public class MessageView extends AbstractView {
	
	public MessageView() {
		setContentType("text/html; charset=utf-8");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		System.out.println("context path: " + request.getContextPath());
		
		// main request
		String contextPath = request.getContextPath();
		
		String uploadId = (String) model.get("uploadId");
		String fileName = (String) model.get("fileName");
		String message = (String) model.get("message");
		
		response.setContentType(getContentType());
		
		StringBuilder sb = new StringBuilder();
		sb.append("<script type='text/javascript'>");
		
		// Model values go through JavaScriptUtils.javaScriptEscape because they sit inside
		// single-quoted JavaScript strings, where an unescaped quote or line break would end the
		// literal.
		sb.append("\t\tparent.setUploadId('" + JavaScriptUtils.javaScriptEscape(uploadId) + "', '" + JavaScriptUtils.javaScriptEscape(fileName) + "');"); // 실제 파일은 submit 버튼 클릭시 실행 main request
		sb.append("\t\tparent.uploadAlertDialog('" + JavaScriptUtils.javaScriptEscape(message) + "');");
		
		// sub request (with inner iframe)
		sb.append("\t\tfunction upload() {");
		sb.append("\t\t\tvar f = parent.document.frm;");
		// Prefixing the context path keeps the action URL correct when the application is not
		// deployed at the server root.
		sb.append("\t\t\tf.action='" + contextPath + "/bbs/ajaxBbsUpload.do';");
		sb.append("\t\t\tf.method='post';");
		sb.append("\t\t\tf.target='innerUpload';");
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
