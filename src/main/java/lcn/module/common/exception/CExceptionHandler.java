/*
 * Turns any Throwable into an Ajax JSON model whose result is always "NG". For a CException the
 * error text is its joined additional messages; any other throwable gets one fixed generic
 * message.
 */
package lcn.module.common.exception;

import java.util.HashMap;
import java.util.Map;

import lcn.module.common.views.AjaxJsonModelHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;

/**
 * 발생하는 사용자 정의 에러를 처리하는 핸들러 클래스 Ajax로 보여주는 예외처리 핸들러 클래스
 */
public class CExceptionHandler {
    private static Log log = LogFactory.getLog(CExceptionHandler.class);

    public static final String JSON_RESULT = "__RESULT__";
    public static final String JSON_ERR_MSG = "__ERR_MSG__";

    public static ModelAndView processAjaxJson(Throwable th) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(JSON_RESULT, "NG");

        // Only CException text reaches the client; other throwables never expose their own
        // message.
        if (th instanceof CException) {
            CException ex = (CException) th;
            map.put(JSON_ERR_MSG, ex.getAdditionalMsg());

        } else {
            map.put(JSON_ERR_MSG, "시스템에러가 발생했습니다.");
        }

        return AjaxJsonModelHelper.create(map);
    }

}
