package lcn.module.common.views;

import java.util.Map;

import org.springframework.web.servlet.ModelAndView;

/**
 * ExcelExportView 관련 ModelAndView 설정
 * View 이름 excelExportView 고정
 * 
 */
public class ExcelExportModelHelper {

	private ExcelExportModelHelper() {

	}

	//map 객체를 모델에 넣어서 리턴한다. 리턴된 모델은 excel로 출력되며 이때 필요한 데이터들이 model에 담겨있다.
	public static ModelAndView create(@SuppressWarnings("rawtypes") Map model) {
		// The view name and the model name are both "excelExportView"; the whole map becomes that
		// single model attribute.
		return new ModelAndView("excelExportView" , "excelExportView" ,  model );
	}
}
