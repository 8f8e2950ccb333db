package lcn.module.common.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NetInfo {
	// 최대 String 길이 => 1K
	final static int MAX_STR_LEN = 1024;

	// 서버의 host명을 쉘을 이용해 얻어오는 메소드.
	public static String getHostName() throws Exception {
		// 가져오고자 하는 쉘명령어를 프로퍼티에서 가져온다.
		String command = UserProperties.getProperty("/Users/sampleuser/Project/props/globals.properties", "SHELL.UNIX.getHostName");
		// 쉘로 부터 읽은 정보를 저장할 문자열 변수
		String hostStr = "";
		String tmp = "";
		Process p = null;
		try {
			// 쉘을 이용한다면 noramal output은 input stream으로, error output은 error
			// stream으로 전달됨
			p = Runtime.getRuntime().exec(command);
			// 프로세스가 완료되기를 기다림
			p.waitFor();
			// 프로세스가 정상적으로 종료된 경우
			if (p.exitValue() == 0) {
				// 스트림을 받아온다.
				BufferedReader b_out = new BufferedReader(new InputStreamReader(p.getInputStream()));
				int i = 0;
				while (b_out.ready()) {
					tmp = b_out.readLine();
					// 최대 길이 이하인 경우에만 읽어들인다.
					if (tmp.length() <= MAX_STR_LEN) {
						// 앞의 두 줄은 버린다.
						if (i > 1)
							hostStr += (tmp) + "\n";
						i++;
					}
				}
				// 스트림을 닫는다.
				b_out.close();
			}
			// 프로세스가 정상종료되어지지 않은 경우
			else {
				// error stream을 받아온다.
				BufferedReader b_err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
				if (b_err.ready()) {
					// 스트림을 닫는다.
					b_err.close();
				}
			}
		} catch (InterruptedException ex) {
			// The interrupt flag is restored before rethrowing.
			Thread.currentThread().interrupt();
			throw ex;
		} finally {
			// 프로세스의 스트림을 모두 닫는다.
			if (p != null) {
				p.destroy();
			}
		}
		return hostStr;
	}
}
