// Stand-in for the host app's JSON object: a fastjson JSONObject with the opt* readers.
package com.jd.framework.json;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class JDJSONObject extends JSONObject {

    /** Shares the given map; nothing is copied. */
    public JDJSONObject(Map<String, Object> map) {
        super(map);
    }

    /** The value as text, or "" when the key is missing or null. */
    public String optString(String key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    /** The value when it is an object, else null. */
    public JDJSONObject optJSONObject(String key) {
        return wrapObject(get(key));
    }

    /** The value when it is an array, else null. */
    public JDJSONArray optJSONArray(String key) {
        Object value = get(key);
        return value instanceof List ? new JDJSONArray((List<Object>) value) : null;
    }

    static JDJSONObject wrapObject(Object value) {
        if (value instanceof JSONObject) {
            return new JDJSONObject(((JSONObject) value).getInnerMap());
        }
        return value instanceof Map ? new JDJSONObject((Map<String, Object>) value) : null;
    }
}
