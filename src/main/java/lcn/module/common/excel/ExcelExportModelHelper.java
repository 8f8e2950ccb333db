/*
 * Wraps a model map in a ModelAndView whose view name and single model key are both
 * excelExportView. WsExcelExportView reads the map back under that key.
 */
package lcn.module.common.excel;

import java.util.Map;

import org.springframework.web.servlet.ModelAndView;

/**
 * Model에 excel data를 추가 산입하는 클래스 
 */
public class ExcelExportModelHelper {

    private ExcelExportModelHelper() {
    }

    public static ModelAndView create(Map model) {
        return new ModelAndView("excelExportView", "excelExportView", model);
    }

}
