// Stand-in for the host app's jump description (parsed from answers): the destination "des"
// and its parameters.
package com.weltetia.common.entity;

import java.io.Serializable;
import java.util.Map;

public class JumpEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String des;
    public Map<String, Object> params;

    public Object getParamValue(String key) {
        return params == null ? null : params.get(key);
    }
}
