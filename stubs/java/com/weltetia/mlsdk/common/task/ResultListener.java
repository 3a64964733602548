// Stand-in for the host app's ML SDK result callback (plain stand-in of the ML SDK).
package com.weltetia.mlsdk.common.task;

import android.util.Log;

public abstract class ResultListener<T> {
    /** result is the processor's output of type T. */
    public abstract void onSuccess(long timestamp, Object result);

    public void onFailure(Exception e) {
        Log.w("JDMLSdk", "processing failed", e);
    }
}
