/*
 * Serializes the model entry under RESULT_OBJECT to JSON with json-lib and writes it as a
 * text/plain body. A null or missing entry produces {}. The class is registered as the Spring
 * component jsonView.
 */
package lcn.module.common.views;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.CycleDetectionStrategy;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.AbstractView;

@Component(JSonView.BEAN_NAME)
public class JSonView extends AbstractView {

	public static final String RESULT_OBJECT = "RESULT_OBJECT";	//결과 object를 지정한 맵의 key
	public static final String BEAN_NAME = "jsonView";	//의존성 주입을 위한 Bean 이름
	
	public JSonView() {
		setContentType("text/plain; charset=UTF-8");
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType(getContentType());
		JsonConfig jsonConfig = new JsonConfig();
		jsonConfig.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);	//순환참조 예외 발생 원천 차단

		Object object = model.get(RESULT_OBJECT);	//맵에서 json 객체를 추출한다.
		
		//json 객체를 JSONObject 객체로 생성한다.
		String result = "{}";
		
		if (object != null) {
			// json-lib builds the JSONObject from the object's properties, and its toString gives
			// the JSON object text that is written unchanged.
			JSONObject jsonObject = JSONObject.fromObject(object, jsonConfig);
			result = jsonObject.toString();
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
