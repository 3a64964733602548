// Stand-in for the host app's ML SDK model download listener (plain stand-in of the ML SDK).
package com.weltetia.mlsdk.common.download;

import com.weltetia.mlsdk.common.JDMLException;

public abstract class ProgressListener<S, M> {
    public abstract void onStart(S start);

    public abstract void onProgress(long progress, long maxProgress, M message);

    public abstract void onComplete(int code, M message);

    public abstract void onError(JDMLException e);

    public abstract void onPause();

    public abstract void onStop();
}
