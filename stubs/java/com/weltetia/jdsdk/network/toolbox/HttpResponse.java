// Stand-in for the host app's response: the body text, read as fastjson on demand.
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.jd.framework.json.JDJSONObject;

public class HttpResponse {
    private final String body;

    HttpResponse(String body) {
        this.body = body;
    }

    /** The body as an object (keys in the order sent), or null when it is none. */
    public JDJSONObject getFastJsonObject() {
        try {
            JSONObject object = JSON.parseObject(body, Feature.OrderedField);
            return object == null ? null : new JDJSONObject(object.getInnerMap());
        } catch (com.alibaba.fastjson.JSONException e) {
            return null;
        }
    }
}
