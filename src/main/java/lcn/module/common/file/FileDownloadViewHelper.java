/*
 * Builds a ModelAndView for the view named "fileDownloadView", with the file under "file" and the
 * download name under "fileName".
 */
package lcn.module.common.file;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.servlet.ModelAndView;

/**
 * 파일 다운로드를 위한 다운로드 View를 불러오는 헬퍼클래스
 */
public class FileDownloadViewHelper {
    /**
     * The private constructor leaves only the static factory for use.
     */
    private FileDownloadViewHelper() {
    }

    public static ModelAndView create(File f, String downloadFileName) {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("file", f);
        model.put("fileName", downloadFileName);

        return new ModelAndView("fileDownloadView", model);
    }
}
