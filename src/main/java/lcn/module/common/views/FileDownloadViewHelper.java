package lcn.module.common.views;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.servlet.ModelAndView;

/**
 * FileDownloadView 관련 ModelAndView 설정
 * View 이름 fileDownloadView 고정
 * 
 */
public class FileDownloadViewHelper {

	private FileDownloadViewHelper() {

	}

	/**
	 * The keys "file" and "fileName" must match what fileDownloadView reads. Neither value is
	 * checked here.
	 */
	public static ModelAndView create(File f, String downloadFileName) {
		Map<String, Object> model = new HashMap<String, Object>();	//파일과 이름을 맵에 설정
		model.put("file", f);
		model.put("fileName", downloadFileName);
		
		return new ModelAndView("fileDownloadView", model);
	}

}
