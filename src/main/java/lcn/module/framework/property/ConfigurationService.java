package lcn.module.framework.property;

import lcn.module.common.config.Config;

import org.springframework.stereotype.Service;

/**
 * Config 에 적재된 XML 설정값을 bean "configurationService" 로 제공한다.
 */
@Service("configurationService")
public class ConfigurationService {

	public String getString(String key) {
		return Config.getString(key);
	}

	public int getInt(String key) {
		return Config.getInt(key);
	}
}
