/*
 * Writes the word list stored under MODEL_KEY to the response body, one entry per line.
 */
package lcn.module.common.views;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class AutoSearchCompleteView extends AbstractView {
	
	public static final String MODEL_KEY = "wordList";
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ServletOutputStream out = response.getOutputStream();
		List<String> list = (List<String>) model.get(MODEL_KEY);
		
		for (String row : list) {
			// Each UTF-8 byte becomes one Latin-1 char, and println emits that char as the same
			// byte, so the body carries UTF-8 text. An empty list writes nothing.
			out.println(new String(row.getBytes("utf-8"), "ISO-8859-1"));
		}
	}
}
