package lcn.module.common.file;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 파일 다운로드 컨트롤러의 공개 서비스 접근자 인터페이스
 */
public interface FileDownloadService {
    /**
     * Builds the file information map for a download from the request.
     */
    Map<?, ?> getFileInfo(HttpServletRequest request)
            throws Exception;
}
