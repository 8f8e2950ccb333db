package lcn.module.common.views;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.AbstractView;

//문자열 결과를 text/plain으로 응답하는 view
@Component(TextView.BEAN_NAME)
public class TextView extends AbstractView {

	public static final String RESULT_OBJECT = "RESULT_OBJECT";	//결과 object를 지정한 맵의 key
	public static final String BEAN_NAME = "textView";	//의존성 주입을 위한 Bean 이름
	
	public TextView() {
		setContentType("text/plain; charset=UTF-8");
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Set before getWriter so the writer uses UTF-8.
		response.setContentType(getContentType());

		Object object = model.get(RESULT_OBJECT);	//맵에서 text 객체를 추출한다.
		String result = "";
		
		if (object != null) {
			// A non-null RESULT_OBJECT must be a String or the cast throws. A missing one gives an
			// empty body.
			result = (String) object;
		}

		//response 스트림으로 결과값을 내보낸다.
		PrintWriter printWriter = null;
		try {
			printWriter = response.getWriter();

			printWriter.write(result);
			printWriter.flush();
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
		}
	}
}
