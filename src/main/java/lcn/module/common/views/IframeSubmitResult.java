package lcn.module.common.views;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import lcn.module.common.config.KeyValue;

import org.springframework.web.servlet.ModelAndView;

/**
 * Iframe submit(파일 업로드등)후 결과값으로 전달할 메시지.
 * 더미 iframe을 기준으로 부모창에서 callback을 호출하며,
 * callback으로 전달할 결과값 객체를 json 형태로 만들어서 리턴한다.
 * 예)
 * var data = {\"success\":false, \"message\":\"삭제할 댓글을 선택해주세요!\"};
 * callback(data);
 */
public class IframeSubmitResult extends ModelAndView {
	
	private static final String KEY_CALLBACK = "callback";
	private static final String KEY_RESULT = "result";
	
	private String callback;
	
	//결과값 관련 property
	private boolean success;
	private String message;
	private List<KeyValue<String, String>> resultData;
	
	public IframeSubmitResult(HttpServletRequest request) {
		super("/common/iframe.submit.result");
		// Registers itself as the "result" entry, so setters called after construction still show
		// in the rendered page.
		super.addObject(KEY_RESULT, this);
		
		this.success = true;	//기본값은 처리 성공.
		// Null when the request has no "callback" parameter.
		this.callback = request.getParameter(KEY_CALLBACK);	//Callback 추출
	}
	
	public String getCallback() { return callback; }
	
	public boolean isSuccess() {return this.success;}
	
	/**
	 * 실패 메시지 설정
	 * @param message
	 */
	public void setFail(String message) {
		setMessage(false, message);
	}
	
	/**
	 * 성공 메시지 설정
	 * @param message
	 */
	public void setSuccess(String message) {
		setMessage(true, message);
	}
	
	/**
	 * 성공/실패 메시지 설정
	 * @param success - 성공여부
	 * @param message - 메시지
	 */
	public void setMessage(boolean success, String message) {
		this.success = success;
		this.message = message;
	}
	
	private void addItem(String key, String value) {
		if (resultData == null) {	//collection 생성
			resultData = new ArrayList<KeyValue<String,String>>();
		}

		resultData.add(new KeyValue<String, String>(key, value));	//추가
	}
	
	/**
	 * 결과값에 String item을 추가한다.
	 * @param key - string key
	 * @param value - string value
	 */
	public void addString(String key, String value) {
		// Only surrounding double quotes are added; the value goes in as is.
		addItem(key, new StringBuilder().append("\"").append(value).append("\"").toString());
	}
	
	/**
	 * 결과값에 Json item을 추가한다.
	 * @param key - json key
	 * @param jsonString - object를 javascript object로 전환한 json 문자열
	 */
	public void addJson(String key, String jsonString) {
		// Inserted verbatim, like addNumber, so the text must already be a valid JavaScript
		// expression.
		addItem(key, jsonString);
	}
	
	/**
	 * 결과값에 number item을 추가한다.
	 * @param key - number key
	 * @param value - number value
	 */
	public void addNumber(String key, String value) {
		addItem(key, value);
	}
	
	//javascript object 형태로 출력
	public String getJavaScriptObject() {
		// Builds an object literal with unquoted keys, e.g. a fail message " x " plus
		// addNumber("n","3") gives {success:false,message:"x",n:3}. A null or blank message
		// becomes null. Extra items follow in insertion order, duplicates included.
		String jsObject = "{";
		
		//success
		jsObject +=  "success:" + (success ? "true" : "false");
		
		//message
		jsObject +=  ",message:" + (message != null && message.trim().length() != 0 ? new StringBuilder().append("\"").append(message.trim()).append("\"").toString() : "null");
		
		//나머지 data
		if (resultData != null) {
			for (KeyValue<String, String> item : resultData) {
				jsObject +=  "," + item.getKey() + ":" + item.getValue();
			}
		}
		
		jsObject += "}";
		return jsObject;
	}
}
