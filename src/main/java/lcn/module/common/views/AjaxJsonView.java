/*
 * Renders the model entry under JSON_KEY as a JSON response body using Jackson, and ignores every
 * other model entry. The object is first serialized into a string. Then the no-cache and
 * content-type headers are set, and finally the text is written and the writer closed.
 */
package lcn.module.common.views;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.servlet.View;

public class AjaxJsonView implements View {
	
	private static Log log = LogFactory.getLog(AjaxJsonView.class);
	
	public static final String JSON_KEY = "__JSON_RESULT__";
	
	ObjectMapper mapper = new ObjectMapper();

	public String getContentType() {
		return "application/json";
	}

	public void render(@SuppressWarnings("rawtypes") Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		StringWriter sw = new StringWriter();
		// Serializing into a StringWriter before touching the response means a Jackson exception
		// is thrown while no header or body has been written yet. A missing key is written as the
		// text null.
		mapper.writeValue(sw, model.get(JSON_KEY));	//결과 객체를 jackson으로 json 변환해서 sw writer에 넣어줌.

		// ajax request 처리: 
		response.setHeader("Cache-Control", "no-cache");	//캐시 설정 안함
		response.setContentType("application/json; charset=UTF-8");	//content type 설정
		
		if (log.isDebugEnabled()){
			log.debug(new StringBuilder().append("==[json 문자열]\n").append(sw).toString());		//변환된 json 문자열 확인
		}
		
		//response 스트림으로 결과값을 내보낸다.
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			pw.write(sw.toString());
			pw.flush();
		}finally{
			if (pw != null){
				pw.close();
			}
		}
	}
}
