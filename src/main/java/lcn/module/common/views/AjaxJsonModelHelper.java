/*
 * Wraps any result object in a ModelAndView bound to a fresh AjaxJsonView, which turns the object
 * stored under AjaxJsonView.JSON_KEY into the JSON response body.
 */
package lcn.module.common.views;

import org.springframework.web.servlet.ModelAndView;

/**
 * AjaxJsonView 관련 ModelAndView 설정
 * 
 */
public class AjaxJsonModelHelper {

	private AjaxJsonModelHelper() {

	}

	public static ModelAndView create( Object obj ) {
		ModelAndView modelAndView = new ModelAndView( new AjaxJsonView() );
		modelAndView.addObject( AjaxJsonView.JSON_KEY , obj ); //JSON_KEY에 객체를 넣어준다. 
		return modelAndView;
	}
}
