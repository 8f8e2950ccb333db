/*
 * Keeps a separate CombinedConfiguration of XML settings for each context id in one shared map,
 * and answers lookups against the one chosen by the calling thread. A thread picks its context by
 * storing an id under ThreadVariableRegistry.CONTEXT_ID, and every getter reads that id through
 * getConfig. A thread with no id, or with an id never loaded, therefore gets null with a warning.
 * Nothing is cached here: each getString goes straight to the settings, which reload changed files
 * through their reloading strategies.
 */
package lcn.module.common.config;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.CombinedConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;
import org.springframework.util.SystemPropertyUtils;

public class MultiContextConfig {
	
	private static Logger log = LoggerFactory.getLogger(MultiContextConfig.class);
	private static Map<String, CombinedConfiguration> configMap = new HashMap<String, CombinedConfiguration>();
    
	/**
	 * Builds a new combination from the listed locations and registers it under contextId,
	 * replacing any earlier one for that id.
	 */
	public static void loadConfig(String contextId, String configLocation) {
		String[] locations = StringUtils.tokenizeToStringArray(configLocation, ",; \t\n");
		if (locations != null) {
			CombinedConfiguration config = new CombinedConfiguration();
			for (int i = 0; i < locations.length; i++) {
				String path = SystemPropertyUtils.resolvePlaceholders(locations[i]).trim();
				try {
				    URL url  = ResourceUtils.getURL(path) ;
				    // This constructor loads the file at once; delimiter parsing stays on, so
				    // comma-separated values may be split into lists.
				    XMLConfiguration xmlConfig = new XMLConfiguration(url);
				    // The strategy's own default refresh delay applies here.
				    xmlConfig.setReloadingStrategy(new FileChangedReloadingStrategy());
			    	config.addConfiguration(xmlConfig);
                    log.info("Config '{}' was loaded.", path);
				} catch (ConfigurationException e) {
                    // Only configuration and missing-file errors are caught; that location is
                    // logged and skipped, and other exceptions propagate.
                    log.error(e.getMessage(), e);
				} catch (FileNotFoundException e) {
					log.error(e.getMessage(), e);
				}
			}
			// Makes the combination check its children for reloads on each access.
			config.setForceReloadCheck(true);
			putConfig(contextId, config);
		    // getAll resolves the context from the calling thread, not from contextId, so this
		    // dump lists the settings just loaded only when the thread's CONTEXT_ID equals
		    // contextId; otherwise it logs another context's settings or a not-loaded warning.
		    if(getAll() != null) {
		    	for (Map.Entry<String, List<KeyValue<String, String>>> entry : getAll().entrySet()) {
	                log.info("group {}", entry.getKey());
	                List<KeyValue<String, String>> list = entry.getValue();
	                for (KeyValue<String, String> keyValue : list) {
	                    log.info("Key:{} Value:{}", keyValue.getKey(), keyValue.getValue());
                	}
	            }
		    }
		    
		}
	}
	
	public static void loadConfig(String configLocation) {
		// Pointing the calling thread at the dummy context first lets the dump in the two-argument
		// loadConfig, and later lookups on this thread, find these settings; other threads must
		// set the same id themselves.
		ThreadVariableRegistry.put(ThreadVariableRegistry.CONTEXT_ID, ThreadVariableRegistry.DUMMY_CONTEXT);
		loadConfig(ThreadVariableRegistry.DUMMY_CONTEXT, configLocation);
	}
	
	/**
	 * Writes into the map shared by all threads.
	 */
	private static void putConfig(String contextId, CombinedConfiguration config) {
		configMap.put(contextId, config);
	}
	
	private static CombinedConfiguration getConfig() {
		// Yields null when the thread has set no id, unless settings were registered under a null
		// id, or when nothing was loaded for its id.
		String contextId = (String) ThreadVariableRegistry.get(ThreadVariableRegistry.CONTEXT_ID);
		return configMap.get(contextId);
	}
	
	public static String getString(String key) {
		CombinedConfiguration config = getConfig();
		if (config == null) {
			if (log.isWarnEnabled()){
				log.warn("Config was not loaded.");
			}
			return null;
		}
		return config.getString(key);
	}

	public static List<String> getStringList(String key) {
		CombinedConfiguration config = getConfig();
		if (config == null) {
			if (log.isWarnEnabled()){
				log.warn("Config was not loaded.");
			}
			return null;
		}
		return config.getList(key);
	}
	
	/**
	 * Thread-safe 하지 않음
	 * @return 설정 트리를 Map으로 반환
	 */
	@SuppressWarnings("rawtypes")
	public static Map<String, List<KeyValue<String, String>>> getAll() {
		CombinedConfiguration config = getConfig();
		if (config == null) {
			if (log.isWarnEnabled()){
				log.warn("Config was not loaded.");
			}
			return null;
		}
		int count = config.getNumberOfConfigurations();
		Map<String, List<KeyValue<String, String>>> configFileMap = new HashMap<String, List<KeyValue<String,String>>>();
		for (int i = 0; i < count; i++) {
			XMLConfiguration configFile = (XMLConfiguration)config.getConfiguration(i);
			List<KeyValue<String, String>> configItemList = new ArrayList<KeyValue<String,String>>();
			// Files with the same name share one key; the later file's list replaces the earlier.
			configFileMap.put(configFile.getFileName(), configItemList);
			Iterator it = configFile.getKeys();
			while (it.hasNext()) {
				String key = (String) it.next();
				// Empty keys are skipped, and each value is read from its own file.
				if(org.apache.commons.lang.StringUtils.isNotEmpty(key))configItemList.add(new KeyValue<String, String>(key, configFile.getString(key)));
			}
		}
		return configFileMap;
	}
	
	public static Long getLong(String key) {
		String tmp = getString(key);
    	// Missing or blank gives null; non-numeric text makes parseLong throw
    	// NumberFormatException.
    	if (tmp != null && !"".equals(tmp.trim())) {
    		return Long.parseLong(tmp);
    	}
    	return null;
	}
}
