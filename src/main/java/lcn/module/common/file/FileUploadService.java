package lcn.module.common.file;

import org.springframework.web.multipart.MultipartFile;

/**
 * 파일 업로드 컨트롤러의 공개 서비스 접근자 인터페이스
 */
public interface FileUploadService {
    /**
     * Handles one uploaded file with an extra string parameter; the result type depends on the
     * implementation.
     */
    Object processUpload(MultipartFile file, String paramString)
            throws Exception;
}
