// Stand-in for the host app's JSON object proxy: an org.json JSONObject with the host's extra readers.
package com.weltetia.jdsdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectProxy extends JSONObject {

    public JSONObjectProxy(String json) throws JSONException {
        super(json);
    }

    /** The value when it is an array, else null. */
    public JSONArrayPoxy getJSONArrayOrNull(String key) {
        JSONArray array = optJSONArray(key);
        try {
            return array == null ? null : new JSONArrayPoxy(array.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
