package lcn.module.common.tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 프로퍼티 파일에서 값을 읽는 클래스
 */
public class UserProperties {

	/**
	 * 프로퍼티 파일을 읽어 key 의 값을 반환한다.
	 *
	 * @param propertiesFile 프로퍼티 파일 경로
	 * @param key 키
	 * @return 값 (없으면 null)
	 */
	public static String getProperty(String propertiesFile, String key) throws IOException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(propertiesFile)) {
			props.load(in);
		}
		return props.getProperty(key);
	}
}
