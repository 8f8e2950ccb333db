/*
 * Streams a server file to an HTTP response as an attachment. Callers take a fresh instance, call
 * setFileInfo with the response, source path and download name, then call one process method.
 * processDownload deletes the source after a successful copy, processDownloadNonDelete keeps it,
 * and createDownloadFile only creates an empty file at the source path. Every action clears both
 * names in finally, so setFileInfo must be called again before any reuse.
 */
package lcn.module.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.FileCopyUtils;

/**
 * 클라이언트와의 통신에서 파일을 내려받기 위한 클래스
 */
public class FileDownload {
    private HttpServletResponse response = null;
    private String sourceFileName = null;
    private String targetFileName = null;

    /** 내려받기마다 따로 쓰는 객체를 만든다 (응답과 파일명을 담으므로 공유하지 않는다) */
    public static FileDownload getInstance() {
        return new FileDownload();
    }

    /**
     * Returns this for chaining, e.g. FileDownload.getInstance().setFileInfo(res, "/tmp/a.xls",
     * "a.xls").processDownload().
     */
    public FileDownload setFileInfo(HttpServletResponse response, String sourceFileName, String targetFileName) {
        this.response = response;
        this.sourceFileName = sourceFileName;
        this.targetFileName = targetFileName;
        return this;
    }

    public void processDownload() throws Exception {
        InputStream in = null;
        OutputStream out = null;

        try {
            File file = new File(this.sourceFileName);

            // reset discards headers and buffered output written earlier, so only the headers
            // below are sent.
            this.response.reset();
            this.response.setContentType("doesn/matter");
            // File.length() returns 0 for a missing file; the FileInputStream below then throws,
            // and that error is wrapped.
            this.response.setContentLength((int) file.length());
            // The download name is placed inside the quotes exactly as given.
            this.response.setHeader("Content-Disposition",
                    "attachment; filename=\"" + this.targetFileName + "\"");
            this.response.setHeader("Content-Transfer-Encoding", "binary");

            in = new FileInputStream(file);
            out = this.response.getOutputStream();

            FileCopyUtils.copy(in, out);

            out.flush();

            out.close();
            in.close();
            // Deletion is reached only after the copy and both closes succeed; any exception skips
            // it and the file stays.
            file.delete();
        } catch (Exception e) {
            // Every failure is rethrown as a checked Exception that keeps the original as its
            // cause.
            throw new Exception("MODE 파일 오류", e);
        } finally {
            // The finally block also runs on failure paths, closing whichever streams were opened.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            // After this, a repeat call without setFileInfo builds new File(null), which throws
            // NullPointerException and is wrapped as the download error.
            this.sourceFileName = null;
            this.targetFileName = null;
        }
    }

    /**
     * Same steps as processDownload except the source file is never deleted.
     */
    public void processDownloadNonDelete() throws Exception {
        InputStream in = null;
        OutputStream out = null;

        try {
            File file = new File(this.sourceFileName);

            this.response.reset();
            this.response.setContentType("doesn/matter");
            this.response.setContentLength((int) file.length());
            this.response.setHeader("Content-Disposition",
                    "attachment; filename=\"" + this.targetFileName + "\"");
            this.response.setHeader("Content-Transfer-Encoding", "binary");

            in = new FileInputStream(file);
            out = this.response.getOutputStream();

            FileCopyUtils.copy(in, out);

            out.flush();

            out.close();
            in.close();
        } catch (Exception e) {
            throw new Exception("MODE 파일 오류", e);
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            this.sourceFileName = null;
            this.targetFileName = null;
        }
    }

    public void createDownloadFile() throws Exception {
        try {
            File file = new File(this.sourceFileName);

            // If the file already exists this returns false and leaves it unchanged; a missing
            // parent directory throws IOException, which is wrapped.
            file.createNewFile();
        } catch (Exception e) {
            throw new Exception("파일 생성 오류", e);
        } finally {
            this.sourceFileName = null;
            this.targetFileName = null;
        }
    }
}
