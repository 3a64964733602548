/*
 * No-op router callback used by CaptureUtils.launchAlbum, so album completion and errors are
 * ignored.
 */
package com.jd.lib.scan.capture;

import com.weltetia.common.unification.router.OnCallBackListener;

final class EmptyAlbumCallback implements OnCallBackListener {
    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(int i, String s) {
    }
}
