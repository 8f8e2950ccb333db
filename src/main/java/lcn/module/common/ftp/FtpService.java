package lcn.module.common.ftp;

import java.io.File;
import java.util.StringTokenizer;

import javax.annotation.Resource;

import lcn.module.framework.property.ConfigurationService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

@Service
public class FtpService {

	private Log logger = LogFactory.getLog(this.getClass());

	@Resource(name = "configurationService")
	ConfigurationService config = null;

	FtpClient ftpClient = null;

	/**
	 * FTP 사용가능여부 , 전송할 파일경로 , 전송여부 
	 * @param sourceFullUri 전송할 파일 경로 (전체 경로)
	 * @param isAnywhere 로컬 서버에도 전송할지 여부
	 * 
	 * @return 전송성공 여부 
	 */
	public boolean syncFile(String sourceFullUri, boolean isAnywhere) {
		
		boolean isSuccess = false;
		boolean isFailed = false; // 한 호스트라도 전송에 실패했는지
		// 전송할 파일 경로가 없으면 실패
		if (sourceFullUri == null || sourceFullUri.equals("") || sourceFullUri.length() < 1) {
			return false;
		}
		
		File file = null;
		
		// FTP 서비스 프로퍼티를 조회하기 위함.
		if (config == null) {
			// Looked up from the web context when not injected.
			config = (ConfigurationService) ContextLoader.getCurrentWebApplicationContext().getBean("configurationService");
		}

		String hosts = config.getString("sync.server.ftp.host"); // 호스트 명
		String port = config.getString("sync.server.ftp.port"); // 포트
		String id = config.getString("sync.server.ftp.id"); // 아이디
		String pwd = config.getString("sync.server.ftp.pwd"); // 패스워드
		// 서비스 유무 확인
		String service = config.getString("sync.server.ftp.service");
		// localIP 추가
		String localIP = null;
		
		if (service.equalsIgnoreCase("Y")) {

			// localIP 호출
			localIP = config.getString("sync.local.server.ip");
			
			
			// Hosts are separated by ";" and empty entries are dropped.
			StringTokenizer stk = new StringTokenizer(hosts, ";", false);
			
			String host;
			
			while (stk.hasMoreTokens()) {
				
				host = stk.nextToken();
				
				logger.debug("=======> local IP : " + localIP + ", target IP : " + host);
				
				/* 로컬 서버와 같은 호스트일 경우 업로드 하지 않음 */
				if(isAnywhere == false && localIP.equals(host)){
					continue; //업로드 하지 않음
				}
			
				// file 객체 생성
				try{
					file = new File(sourceFullUri);
				}catch (Exception e) {
					return false;
				}
				
				// 파일 경로의 마지막 구분자 위치
				int idx = sourceFullUri.lastIndexOf("/");
				// An index below 1 means no "/" or only a leading one, e.g. "/a.txt" gives 0;
				// "data/a.txt" gives targetPath "data".
				if ( idx < 1) {
					return false;
				}
				
				// 전체 경로 중 파일이름을 제외한 경로를 가져옴.
				String targetPath = sourceFullUri.substring(0, idx);
				
				ftpClient = new FtpClient();
				boolean isSync = ftpClient.transferFile(host, id, pwd, port, targetPath, file);

				isSuccess = isSync;
				if (!isSync) {
					isFailed = true;
				}
				
			}
			
		} else {
			logger.info("==========> Skip FTP Sync ==========");
		}
		
		// True only if at least one host was sent to and none failed; with the service off or
		// every host skipped it is false.
		return isSuccess && !isFailed;

	}

}
