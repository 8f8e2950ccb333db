package lcn.module.common.util;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * key 값이 소문자로 변경되도록 하기 위한 Map
 *
 */
public class LowerCaseMap extends ListOrderedMap {

    /**
     * Null keys are not stored. Keys that differ only in case overwrite each other.
     */
    public Object put(Object key, Object value) {
        if(key == null) {
            return null;
        }
        return super.put(key.toString().toLowerCase(), value);
    }
}
