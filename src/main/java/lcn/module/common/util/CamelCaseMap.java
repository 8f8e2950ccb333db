package lcn.module.common.util;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * Map의 key 값이 variable 이름 규칙에 따라 변경되도록 하기 위한 Map
 * Map의 key 값이 소문자로 바뀐 뒤 '_' 기준의 카멜 케이스로 변환된다.
 *
 */
public class CamelCaseMap extends ListOrderedMap {

    /**
     * Null keys are dropped and nothing is stored. "USER_NAME" becomes "userName"; repeated or
     * trailing underscores vanish, so "A__B_" becomes "aB".
     */
    public Object put(Object key, Object value) {
        if(key == null) {
            return null;
        }
        String keyStr = key.toString().toLowerCase();
        int len = keyStr.length();

        StringBuilder sb = new StringBuilder();
        boolean toUpperCase = false;
        for(int i = 0; i < len; i++) {
            char thisChar = keyStr.charAt(i);

            if(thisChar == '_') {
                toUpperCase = true;
            } else {
                sb.append(toUpperCase ? Character.toUpperCase(thisChar) : thisChar);
                toUpperCase = false;
            }
        }
        return super.put(sb.toString(), value);
    }
}
