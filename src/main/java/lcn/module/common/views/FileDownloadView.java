package lcn.module.common.views;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lcn.module.common.file.FileDownload;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.AbstractView;

/**
 * FileDownloadViewHelper 가 지정한 파일("file")을 "fileName" 이름의 첨부파일로 내려보내는 view.
 * 파일은 지우지 않는다.
 */
@Component(FileDownloadView.BEAN_NAME)
public class FileDownloadView extends AbstractView {

	/**
	 * Bean name under which this view is registered; anything that looks the view up by name must
	 * use this constant.
	 */
	public static final String BEAN_NAME = "fileDownloadView";	//의존성 주입을 위한 Bean 이름

	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The model must hold a File under "file"; without it, file.getPath() throws
		// NullPointerException.
		File file = (File) model.get("file");
		String fileName = (String) model.get("fileName");

		FileDownload fileDownload = new FileDownload();	//요청마다 따로 쓴다
		fileDownload.setFileInfo(response, file.getPath(), fileName);
		// Only the file's path is handed over, and it stays on disk after the download.
		fileDownload.processDownloadNonDelete();
	}
}
