// Stand-in for the host app's ML SDK model download state (plain stand-in of the ML SDK).
package com.weltetia.mlsdk.common.download;

public final class ModelDownloadInfo {
    private final String business;
    private boolean complete;
    private boolean inBackground;

    public ModelDownloadInfo(String business) {
        this.business = business;
    }

    public synchronized void complete() {
        complete = true;
    }

    /** Lets an unfinished download go on without a listener; a finished one has nothing left. */
    public synchronized void continueInBackground() {
        inBackground = !complete;
    }

    @Override
    public synchronized String toString() {
        return business + (complete ? " complete" : inBackground ? " in background" : " started");
    }
}
