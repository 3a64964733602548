// Stand-in for the host app's shared request pool (the one not tied to an activity).
package com.weltetia.common.network;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public final class HttpGroupUtils {
    private static final HttpGroup POOL = new HttpGroup();

    private HttpGroupUtils() {
    }

    public static HttpGroup getHttpGroupaAsynPool() {
        return POOL;
    }
}
