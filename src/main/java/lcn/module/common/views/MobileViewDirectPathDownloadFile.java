package lcn.module.common.views;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class MobileViewDirectPathDownloadFile extends AbstractView {
	//아이폰과 같이 다운로드시 도메인이 달라지면 안될경우에 사용한다. 
	
	public MobileViewDirectPathDownloadFile() {
		// 콘텐트 타입을 설정한다.
		super.setContentType("application/octet-stream");
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {		
		
		String fileName = request.getParameter("Filename");
		String manifest = request.getParameter("manifest");
		String LoginId = request.getParameter("LoginId");
		String Pwd = request.getParameter("Pwd");
		// Filename, LoginId and Pwd are required; manifest may be absent. Form decoding turns '+'
		// into a space, so spaces are mapped back to '+' before re-encoding, e.g. "ab+c" arrives
		// as "ab c" and goes out as "ab%2Bc".
		if (fileName == null || LoginId == null || Pwd == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
			
		// 'Pwd' 값(token)에 공백으로 들어온 문자를 '+'로 되돌린다.
		String plusEditPwd =  Pwd.replaceAll(" ","+");
		
		//iPhone용 ipa파일 설정 - 관리자 웹에서 아이폰 ipa등록시 lcn0000297.plist가 아닌 lcn0000297.ipa형태로 등록한다.
		String fileNameIpa = fileName.toLowerCase().replace(".plist",".ipa") ;
		
		// 다운로드할 파일 객체
		File file = (File)model.get("downloadFile");
		
		// 컨텐츠 길이를 설정한다.
		response.setContentLength((int)file.length());	
		
		// 다운로드시 사용되는 파일명을 설정한다.
		response.setHeader("Content-Disposition", "attachment" + ";filename=\"" + file.getName() + "\";"); 		

		// response를 통해서 파일을 internet로 전송하기 위한 출력 스트림을 구한다.
		OutputStream out = response.getOutputStream();

		FileInputStream fis = null;
		
		//파일 크기만큼 버퍼를 잡는다.
		byte[] b = new byte[(int)file.length()]; 

		try {
			// 파일을 읽기 위한 FileInputStream 객체를 구한다.
			fis = new FileInputStream(file);				
			// 파일을 읽어서 response의 출력스트림에 써준다.
			fis.read(b);
			// The file is treated as UTF-8 text. The length set earlier from the raw file is
			// replaced after substitution, since the link changes the byte count.
			String plistContent = new String(b,"utf-8");
			String plistContentEdit = "";
			// The server URL is built from this request so the link uses the same scheme, host and
			// port the device called.
			String URLLink = "";
			//단말기가 요청한 서버 주소 그대로 내려받도록 한다
			String serverUrl = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();

			//에디트 모드일경우 
			if(manifest !=null){
				String encodingPwd = URLEncoder.encode(plusEditPwd, "UTF-8");
				String encodingLoginId = URLEncoder.encode(LoginId, "UTF-8");
				// Separators are written as &amp; because the link lands inside the plist's XML
				// text. Every ${URLLink} is replaced. Filename is lower-cased with .plist turned
				// into .ipa, e.g. "App.PLIST" gives "app.ipa".
				URLLink = serverUrl + "/fileDirectDownload.do?LoginId=" +  encodingLoginId + "&amp;Pwd=" + encodingPwd + "&amp;Filename="+fileNameIpa;
				plistContentEdit = plistContent.replace("${URLLink}", URLLink);				
			}
			else{ //에디트 모드가 아닐때 
				String encodingPwd = URLEncoder.encode(plusEditPwd, "UTF-8");
				String encodingLoginId = URLEncoder.encode(LoginId, "UTF-8");
				URLLink = serverUrl + "/fileDirectDownload.do?LoginId=" +  encodingLoginId + "&amp;Pwd=" + encodingPwd + "&amp;Filename="+fileNameIpa;
				plistContentEdit = plistContent.replace("${URLLink}", URLLink);				
			}
			
			//사용자 정보에따라 전달되는 URLLink가 다른데 
			//${URLLink}와 URLLink의 길이가 달라지므로 content-length를 초기화해서 다시 선언해줘야한다. 
			byte[] newPlist = plistContentEdit.getBytes("utf-8");
			
			//사용자 정보에 따라 길이가 달라진 newPlist가 나오는데 이것이 다시 response.setContentLength안에 들어가도록한다.
			response.setContentLength(newPlist.length);			

			//다시 write된다. 
			out.write(newPlist);

			out.flush();
		}catch(IOException ioe){
			ioe.printStackTrace();
			// An error status can only be sent while nothing is committed; otherwise the partial
			// response stays as it is.
			if (!response.isCommitted()) {
				response.reset();
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			return;
		} finally {
			if (fis != null) {
				fis.close();
			}	
			
			if (out != null) {
				out.close();
			}
		}		
	}
}
