package lcn.module.common.file;

import org.springframework.web.multipart.MultipartFile;

/**
 * 파일 업로드 컨트롤러의 공개 서비스 접근자 인터페이스
 */
public abstract interface FileUploadService {
    public abstract Object processUpload(MultipartFile paramMultipartFile, String paramString)
            throws Exception;
}
