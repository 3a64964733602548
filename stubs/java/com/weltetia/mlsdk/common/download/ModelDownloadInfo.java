// Stand-in for the host app's ML SDK model download handle (plain stand-in of the ML SDK): the
// stand-in's download has nothing to fetch, so nothing is left to go on in the background.
package com.weltetia.mlsdk.common.download;

public final class ModelDownloadInfo {
    public ModelDownloadInfo(String business) {
    }

    public void complete() {
    }

    /** Lets an unfinished download go on without a listener; a finished one has nothing left. */
    public void continueInBackground() {
    }
}
