/*
 * When the popup's slide animation ends, this asks the hosting CaptureActivity to remove its photo
 * popup; any other kind of context is left untouched.
 */
package com.jd.lib.scan.photobuy.widget;

import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;

final class ScanPopupCallback implements AnimatorHelper.OnAnimationEndListener {
    final ScanPopupView popupView;

    ScanPopupCallback(ScanPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public final void onEnd() {
        if (popupView.context instanceof CaptureActivity) {
            ((CaptureActivity) popupView.context).removePhotoPopup();
        }
    }
}
