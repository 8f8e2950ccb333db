/*
 * Uploads one local file to an FTP server over a UTF-8 control connection in binary mode, creating
 * each level of the target directory path on the way. Every failure is logged and reported as a
 * false return, and the stream and connection are released in the finally block.
 */
package lcn.module.common.ftp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpClient {
	
	Log logger = LogFactory.getLog(this.getClass());
	
	
	/**
	 * FTP 서버로 파일전송
	 * 
	 * @param host FTP 서버 ip
	 * @param id FTP 서버 id
	 * @param pwd FTP 서버 password
	 * @param port FTP 서버 포트
	 * @param targetPath 파일이 저장될위치 ex) nas/file/reg ----> nas/file/reg/파일명 
	 * @param file 전송할 파일 
	 * @return 성공여부 
	 */
	public boolean transferFile(String host ,String id, String pwd, String port, String targetPath , File file){
		
		FTPClient client = null;
		BufferedInputStream bis = null;
		// Becomes true only after the server confirms the stored file; every other path leaves or
		// resets it false.
		boolean isSync = false;
		
		try {
			client =  new FTPClient();
			client.setControlEncoding("utf-8");
			
			// A non-numeric port throws NumberFormatException here, which the catch below turns
			// into false.
			client.connect(host, Integer.parseInt(port));
			int resultCode = client.getReplyCode();
			
			if(!FTPReply.isPositiveCompletion(resultCode)){
				throw new Exception("FTP 서버에 연결할 수 없습니다.");
			}
			
			client.setSoTimeout(5000);
			boolean isLogin = client.login(id, pwd);
			
			if(!isLogin){
				throw new Exception("FTP 서버에 로그인 할 수 없습니다.");	
			}
			
			client.setFileType(FTP.BINARY_FILE_TYPE);
			
			// For "nas/file/reg" this creates "nas/", "nas/file/" and "nas/file/reg/" in turn;
			// makeDirectory results are ignored, so existing directories do not stop the upload.
			String[] locArr = targetPath.split("/");
			
			String saveLoc = "";
			for(int i = 0 ; i < locArr.length ; i++){
				saveLoc += locArr[i] +"/";
				client.makeDirectory(saveLoc);
			}
			
			bis = new BufferedInputStream(new FileInputStream(file));
			// An empty targetPath splits to one empty element, so saveLoc is "/" and the file goes
			// to "/" plus its name.
			boolean isSuc = client.storeFile(saveLoc+file.getName(), bis);
			
			if(isSuc){
				client.logout();
				isSync = true;
			}else{
				throw new Exception("파일 업로드에 실패 하였습니다.");
			}
			
		} catch (Exception e) {
			logger.error(e);
			isSync = false;
		}finally{
			if(bis != null){
				try {
					bis.close();
				} catch (Exception e) {}
			}
			// Disconnect runs after the stream is closed, whether or not logout happened.
			if(client != null && client.isConnected()){
				try {
					client.disconnect();
				} catch (Exception e) {}
			}
		}
		
		return isSync;
	}

	
}
