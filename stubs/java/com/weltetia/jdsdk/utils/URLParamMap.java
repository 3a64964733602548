// Stand-in for the host app's URL parameter map (parameters handed to its web screen).
package com.weltetia.jdsdk.utils;

import java.util.LinkedHashMap;

public class URLParamMap extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
