// Stand-in for the host app's JSON array proxy (the host spells it so): an org.json JSONArray.
package com.weltetia.jdsdk.utils;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayPoxy extends JSONArray {

    public JSONArrayPoxy(String json) throws JSONException {
        super(json);
    }
}
