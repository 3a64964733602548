// Stand-in for the host app's JSON array: a fastjson JSONArray with the opt* readers.
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class JDJSONArray extends JSONArray {

    /** Shares the given list; nothing is copied. */
    public JDJSONArray(List<Object> list) {
        super(list);
    }

    /** The element at index when it is an object, else null (also out of range). */
    public JDJSONObject optJSONObject(int index) {
        return index < 0 || index >= size() ? null : JDJSONObject.wrapObject(get(index));
    }
}
