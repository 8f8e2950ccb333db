/*
 * Holds one process-wide set of XML settings merged into a single CombinedConfiguration and
 * answers lookups from it through static methods. loadConfig must run first; until then getString,
 * getStringList and getAll log a warning and return null, and containsKey returns false.
 * getString, and the typed getters built on it, read through a shared Hashtable cache. That cache
 * is discarded once cacheExpireTime milliseconds pass after lastModified, so a file reloaded on
 * disk shows up after that delay. getAll and printConfigs rebuild a per-file key listing on every
 * call.
 */
package lcn.module.common.config;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.CombinedConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;
import org.springframework.util.SystemPropertyUtils;

public class Config {
	/**
	 * Ten seconds in milliseconds; the default lifetime of the getString cache.
	 */
	private static final int DEFAULT_CACHE_EXPIRE_TIME = 10 * 1000;
	
	/**
	 * Milliseconds a cache may live after lastModified before getString discards it; changed
	 * through setCacheExpireTime.
	 */
	static int cacheExpireTime = DEFAULT_CACHE_EXPIRE_TIME;
	
	private static Logger log = LoggerFactory.getLogger(Config.class);
	private static CombinedConfiguration config = null;
	/**
	 * Time in milliseconds when the current cache was created; isExpired measures from here.
	 */
	static long lastModified; 
	/**
	 * Maps keys to looked-up values or to NULL; a Hashtable refuses null values, so the sentinel
	 * records keys known to be absent.
	 */
	static Map tempCache = new Hashtable<>(); 
	
    /**
     * Sentinel type whose single instance NULL marks a cached miss.
     */
    static class Null {}
    static final Null NULL = new Null();
    
    public void clearConfigs(){
    	clear();
    }
    
    /**
     * Replaces the settings with an empty combination rather than null, so afterwards getString
     * returns null without the not-loaded warning, and drops the cache.
     */
    public static void clear(){
    	config = new CombinedConfiguration();
		recreateCache();
    }
    
    /**
     * Swaps in a fresh map instead of emptying the old one, and restarts the expiry clock.
     */
    static synchronized void recreateCache() {
        lastModified = System.currentTimeMillis();
        tempCache = new Hashtable<>();
    }
	
	public static void loadConfig(String configLocation) {
		// Locations may be separated by commas, semicolons or whitespace; each has its ${...}
		// placeholders resolved by SystemPropertyUtils before use.
		String[] locations = StringUtils.tokenizeToStringArray(configLocation, ",; \t\n");
		if (locations != null) {
			// The previous settings are replaced as a whole, even if every location later fails.
			config = new CombinedConfiguration();
			// Makes the combination ask its children to check their files on each access, so the
			// reloading strategy below takes effect.
			config.setForceReloadCheck(true);
			for (int i = 0; i < locations.length; i++) {
				String path = SystemPropertyUtils.resolvePlaceholders(locations[i]).trim();
				try {
				    URL url  = ResourceUtils.getURL(path) ;
				    XMLConfiguration c = new XMLConfiguration();
				    FileChangedReloadingStrategy strategy = new FileChangedReloadingStrategy();
			    	// A file is checked for changes at most once a second; a changed file is
			    	// reloaded, but getString may still serve the old value from its cache for up
			    	// to cacheExpireTime.
			    	strategy.setRefreshDelay(1000);
				    c.setReloadingStrategy(strategy);
				    // Values containing commas stay single strings instead of being split into
				    // lists.
				    c.setDelimiterParsingDisabled(true);
				    c.setURL(url);
				    c.load();
	    		    // Dropping the cache here keeps values cached from the earlier settings from
	    		    // answering lookups against the new ones.
	    		    recreateCache(); 
			    	config.addConfiguration(c);
                    log.info("Config '{}' was loaded.", path);
				} catch (Exception e) {
					// A failing location is logged and skipped; the others still load.
					log.error(e.getMessage(), e);
				}
			}
		    // Dumps every loaded key and value at info level, grouped by file name.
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
	
	public static void printConfigs(){
		if(getAll() != null) {
	    	for (Map.Entry<String, List<KeyValue<String, String>>> entry : getAll().entrySet()) {
	            System.out.println("group " +entry.getKey());
	            List<KeyValue<String, String>> list = entry.getValue();
	            for (KeyValue<String, String> keyValue : list) {
	                System.out.println("Key:" +keyValue.getKey() + " Value:" + keyValue.getValue());
	            }
	        }
	    }
	}
	
	/**
	 * Asks the settings directly, bypassing the cache.
	 */
	public static boolean containsKey(String key) {
		if (config == null) {
			return false;
		}
		return config.containsKey(key);
	}
	
	public static String getString(String key) {
		String value;
		if (config == null) {
			if (log.isWarnEnabled()){
				log.warn("Config was not loaded.");
			}
			return null;
		}
		// Example: with lastModified at 1000 and the default 10000, a call at 11001 rebuilds the
		// cache, while one at 11000 still uses it.
		if(isExpired()){
			recreateCache();
		}
		// If another thread swaps the cache between containsKey and get, get returns null and the
		// lookup falls through to the settings.
		if (tempCache.containsKey(key)) {
            Object o = tempCache.get(key);
            if(o == NULL){
            	return null ;
            }
            if (o != null) {
                return (String) o;
            }
        }
		// On a miss the value comes from the settings and is cached either way, a missing key as
		// NULL, so repeated misses skip the lookup until expiry.
		value = config.getString(key);
		if (value != null){
			tempCache.put(key, value);
		}
		else{
			tempCache.put(key, NULL);	
		}
		
		return value ;
		
		
	}
	
    private static boolean isExpired() {
        if (lastModified + cacheExpireTime < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

	public static int getCacheExpireTime() {
		return cacheExpireTime;
	}

	public static void setCacheExpireTime(int cacheExpireTime) {
		Config.cacheExpireTime = cacheExpireTime;
	}

	public static long getLastModified() {
		return lastModified;
	}

	/**
	 * Moving this value shifts when the current cache expires; it reloads nothing.
	 */
	public static void setLastModified(long lastModified) {
		Config.lastModified = lastModified;
	}

	public static List<String> getStringList(String key) {
		if (config == null) {
			if (log.isWarnEnabled()){
				log.warn("Config was not loaded.");
			}
			return null;
		}
		// Lists bypass the cache and come straight from the settings.
		return config.getList(key);
	}
	
	/**
	 * Thread-safe 하지 않음
	 * @return 설정 트리를 Map으로 반환
	 */
	@SuppressWarnings("rawtypes")
	public static Map<String, List<KeyValue<String, String>>> getAll() {
		if (config == null) {
			log.warn("Config was not loaded.");
			return null;
		}
		// Each child was added by loadConfig as an XMLConfiguration, which the cast below relies
		// on.
		int count = config.getNumberOfConfigurations();
		Map<String, List<KeyValue<String, String>>> configFileMap = new HashMap<String, List<KeyValue<String,String>>>();
		for (int i = 0; i < count; i++) {
			XMLConfiguration configFile = (XMLConfiguration)config.getConfiguration(i);
			List<KeyValue<String, String>> configItemList = new ArrayList<KeyValue<String,String>>();
			// Entries are keyed by file name; two files with the same name share a key, and the
			// later file's list replaces the earlier.
			configFileMap.put(configFile.getFileName(), configItemList);
			Iterator it = configFile.getKeys();
			while (it.hasNext()) {
				String key = (String) it.next();
				// Empty keys are skipped; values are read from the single file, not the
				// combination.
				if(org.apache.commons.lang.StringUtils.isNotEmpty(key))configItemList.add(new KeyValue<String, String>(key, configFile.getString(key)));
			}
		}
		return configFileMap;
	}
	
	public static Long getLong(String key) {
		String tmp = getString(key);
    	// A missing or blank value gives null; other text that is not a number makes parseLong
    	// throw NumberFormatException.
    	if (tmp != null && !"".equals(tmp.trim())) {
    		return Long.parseLong(tmp);
    	}
    	return null;
	}

	public static Integer getInt(String key) {
		String tmp = getString(key);
    	if (tmp != null && !"".equals(tmp.trim())) {
    		return Integer.parseInt(tmp);
    	}
    	return null;
	}
	
	/**
	 * Same as getInt(key), but a missing or blank value returns defaultValue.
	 */
	public static Integer getInt(String key, Integer defaultValue) {
		String tmp = getString(key);
    	if (tmp != null && !"".equals(tmp.trim())) {
    		return Integer.parseInt(tmp);
    	}
    	return defaultValue;
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		String tmp = getString(key);
    	if (tmp != null && !"".equals(tmp.trim())) {
    		// Only "true", in any case, gives true; any other non-blank text gives false rather
    		// than the default.
    		return Boolean.parseBoolean(tmp.trim());
    	}
    	return defaultValue;
	}
	
}
