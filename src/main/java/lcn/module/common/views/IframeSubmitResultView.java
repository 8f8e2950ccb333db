/*
 * Spring view that writes an HTML page holding one script block. It takes the IframeSubmitResult
 * stored under the model key "result", assigns its JavaScript object text to data, and calls the
 * named function on the parent window with it. A form submitted into an iframe can then report its
 * outcome to the page that contains it.
 */
package lcn.module.common.views;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.AbstractView;

/**
 * IframeSubmitResult 의 결과값을 부모창의 callback 으로 전달하는 view.
 * 예)
 * var data = {success:false,message:"삭제할 댓글을 선택해주세요!"};
 * parent.callback(data);
 */
@Component(IframeSubmitResultView.BEAN_NAME)
public class IframeSubmitResultView extends AbstractView {

	public static final String BEAN_NAME = "/common/iframe.submit.result";	//IframeSubmitResult 의 view 이름

	public IframeSubmitResultView() {
		setContentType("text/html; charset=utf-8");
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// If the model has no "result" entry, this is null and the call below throws
		// NullPointerException.
		IframeSubmitResult result = (IframeSubmitResult) model.get("result");

		// The content type is set before getWriter, so the writer encodes the output as UTF-8.
		response.setContentType(getContentType());

		StringBuilder sb = new StringBuilder();
		sb.append("<script type='text/javascript'>");
		sb.append("var data = " + result.getJavaScriptObject() + ";");
		sb.append("parent." + result.getCallback() + "(data);");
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
