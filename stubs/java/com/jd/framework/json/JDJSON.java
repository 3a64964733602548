// Stand-in for the host app's JSON facade: hands on to fastjson 1.x.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;

public final class JDJSON {
    private JDJSON() {
    }

    /** Throws com.alibaba.fastjson.JSONException on malformed text, as fastjson does. */
    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
