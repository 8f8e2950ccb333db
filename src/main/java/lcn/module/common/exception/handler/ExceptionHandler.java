package lcn.module.common.exception.handler;

/**
 * 발생한 예외를 처리하는 핸들러 인터페이스
 */
public interface ExceptionHandler {
    void occur(Exception ex, String packageName);
}
