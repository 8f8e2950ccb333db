/*
 * Converts the model entry under RESULT_OBJECT to XML. It first builds a json-lib JSONObject and
 * then serializes it with XMLSerializer under the root element lcnjf. A null or missing entry
 * yields an XML declaration with an empty lcnjf root, so the body is well-formed either way.
 */
package lcn.module.common.views;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import net.sf.json.xml.XMLSerializer;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.AbstractView;

@Component(XmlView.BEAN_NAME)
public class XmlView extends AbstractView {

	public static final String RESULT_OBJECT = "RESULT_OBJECT";	//결과 object를 지정한 맵의 key
	public static final String BEAN_NAME = "xmlView";	//의존성 주입을 위한 Bean 이름
	
	public XmlView() {
		setContentType("text/xml;charset=UTF-8");		
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType(getContentType());

		Object object = model.get(RESULT_OBJECT);
		String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<lcnjf></lcnjf>";

		if (object != null) {
			//결과 객체를 JSONObject로 변환한 뒤 XML로 직렬화한다.
			JSONObject jsonObject = JSONObject.fromObject(object);
			XMLSerializer xmlSerializer = new XMLSerializer();

			xmlSerializer.setRootName("lcnjf");
			xmlSerializer.setElementName("element");
			// With type hints turned off, the serializer leaves out its type attributes, so
			// elements carry only their values. Array items are written as elements named element.
			xmlSerializer.setTypeHintsEnabled(false);
			xmlSerializer.setExpandableProperties(new String[]{"element"});
			xmlSerializer.setArrayName("array");

			result = xmlSerializer.write(jsonObject);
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
