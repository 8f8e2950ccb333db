/*
 * Runtime exception that collects a list of non-empty messages and exposes them as a single text.
 * The constructors seed the list, addAdditionalMsg appends more in a chain, and getMessage,
 * toString and getAdditionalMsg all join the entries with CRLF. An optional error code is kept
 * separately and set fluently.
 */
package lcn.module.common.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * 프로젝트에서 발생하는 모든 Exception은 CException을 상속원으로 한다.
 */
public class CException extends RuntimeException {
    public static String DEFAULT_ERRCD = "ERROR";

    private static String CRLF = "\r\n";
    private String errCode = null;
    private List<String> additionalMsgList = new ArrayList<String>();

    public CException() {
        // The no-argument form seeds a fixed system-error text, so its message is never empty.
        addAdditionalMsg("시스템 에러");
    }

    public CException(String msg, Throwable cause) {
        super(msg, cause);
        addAdditionalMsg(msg);
    }

    public CException(String msg) {
        super(msg);

        addAdditionalMsg(msg);
    }

    public CException(Throwable cause) {
        super(cause);

        // The cause is used without a null check, so a null cause throws NullPointerException
        // here.
        addAdditionalMsg(cause.toString());
    }

    public CException addAdditionalMsg(String msg) {
        // Null or empty text is skipped; returning this allows chaining, e.g. new
        // CException("a").addAdditionalMsg("b") gives the list ["a","b"].
        if ((msg != null) && (msg.length() > 0)) {
            additionalMsgList.add(msg);
        }
        return this;
    }

    public List<String> getAdditionalMsgList() {
        // The field itself is returned, so changes made through it show up in getMessage.
        return additionalMsgList;
    }

    public String getAdditionalMsg() {
        int size = additionalMsgList == null ? 0 : additionalMsgList.size();
        StringBuilder sb = new StringBuilder();
        // CRLF goes only between entries: ["a","b"] gives "a\r\nb" and an empty list gives "".
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(CRLF);
            }
            sb.append(additionalMsgList.get(i));
        }
        return sb.toString();
    }

    public String getErrCode() {
        return this.errCode;
    }

    public CException setErrCode(String errCode) {
        this.errCode = errCode;
        return this;
    }

    public String getMessage() {
        // The text passed to super only appears here if it was non-empty and therefore added to
        // the list.
        return getThisDetailMsg();
    }

    public String toString() {
        // The header line ends with a bare LF, while the entries below it are separated by CRLF.
        return "[Exception]\n".concat(getThisDetailMsg());
    }

    private String getThisDetailMsg() {
        StringBuilder sb = new StringBuilder();
        int addiSize = this.additionalMsgList.size();
        for (int i = 0; i < addiSize; i++) {
            if (i == 0) {
                sb.append(this.additionalMsgList.get(i));
            } else {
                sb.append(CRLF);
                sb.append(this.additionalMsgList.get(i));
            }
        }
        return sb.toString();
    }
}
