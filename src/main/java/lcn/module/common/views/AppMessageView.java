/*
 * Returns an HTML script, meant for a hidden iframe, that calls back into the parent page after
 * app files are uploaded. It reads the uploadApp and appFileName lists and a message from the
 * model, reports each upload to the parent, and passes both lists to the parent as comma-joined
 * strings. It then shows the message and defines an upload() function that posts the parent's frm2
 * form into the innerUpload frame.
 */
package lcn.module.common.views;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;
import org.springframework.web.util.JavaScriptUtils;

public class AppMessageView extends AbstractView {
	
	public AppMessageView() {
		setContentType("text/html; charset=utf-8");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		System.out.println("context path: " + request.getContextPath());
		
		// main request
		String contextPath = request.getContextPath();
		
		@SuppressWarnings("unchecked")
		List<String> uploadApp = (List<String>) model.get("uploadApp");
		
		@SuppressWarnings("unchecked")
		List<String> appFileName = (List<String>) model.get("appFileName");
		String message = (String) model.get("message");
		
		response.setContentType(getContentType());
		
		StringBuilder sb = new StringBuilder();
		sb.append("<script type='text/javascript'>");
		
		String uploadId  = "";
		String appFileNm  = "";
		
		// Entries at the same index of both lists describe one upload, and each value is escaped
		// because it sits inside a single-quoted JavaScript string. A null id is still joined, as
		// the text null, but gets no setUploadAppImage call. Example: uploadApp [a, null] and
		// appFileName [x.png, y.png] give one call ('a', '0', 'x.png') and uploadId "a,null,".
		if( uploadApp.size() >0 ){
			for( int i = 0 ; i < uploadApp.size() ; i++ ){
				uploadId = uploadId + uploadApp.get( i ) + ",";
				if( uploadApp.get( i ) != null ){
					sb.append("\t\tparent.setUploadAppImage('" + JavaScriptUtils.javaScriptEscape(uploadApp.get( i )) + "', '" + i + "', '" + JavaScriptUtils.javaScriptEscape(appFileName.get( i )) + "');"); 
				}
			}
		}
		
		//appFileNm
		if( appFileName.size() > 0 ){
			for( int i = 0 ; i < appFileName.size() ; i++ ){
				// Each name is followed by a comma, so the joined string keeps a trailing comma,
				// for example "x.png,y.png,".
				appFileNm = appFileNm + appFileName.get( i ) + ",";
			}
		}
		
		sb.append("\t\tparent.setUploadId('" + JavaScriptUtils.javaScriptEscape(uploadId) + "','" +  JavaScriptUtils.javaScriptEscape(appFileNm)+ "');"); // 실제 파일은 submit 버튼 클릭시 실행 main request
		
		sb.append("\t\tparent.uploadAlertDialog('" + JavaScriptUtils.javaScriptEscape(message) + "');");
		
		// sub request (with inner iframe)
		sb.append("\t\tfunction upload() {");
		sb.append("\t\t\tvar f2 = parent.document.frm2;");
		sb.append("\t\t\tf2.action='" + contextPath + "/app/ajaxAppUpload.do';");
		sb.append("\t\t\tf2.method='post';");
		sb.append("\t\t\tf2.target='innerUpload';");
		sb.append("\t\t\tf2.submit();");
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
