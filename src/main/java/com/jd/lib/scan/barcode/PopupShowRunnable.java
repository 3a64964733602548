/*
 * Attaches and animates the external-link popup that BarcodeResultListener builds in capture scan
 * mode. On the UI thread it vibrates the device and slides popupView's translationY to a scaled
 * offset. It then adds the popup to the capture activity's container, centred horizontally, and
 * sets a click listener on the holder's root. A PopupAnimateRunnable posted with a delay of 3000
 * later slides it back to 0.
 */
package com.jd.lib.scan.barcode;

import android.widget.RelativeLayout;

import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.jd.lib.scan.photobuy.widget.ScanPopupView;

final class PopupShowRunnable implements Runnable {
    final BarcodeResultListener resultListener;
    final ScanPopupView.ExternalLinkPopupHolder viewHolder;
    final String url;

    PopupShowRunnable(BarcodeResultListener resultListener, ScanPopupView.ExternalLinkPopupHolder viewHolder, String url) {
        this.resultListener = resultListener;
        this.viewHolder = viewHolder;
        this.url = url;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = -ScreenUtil.scale750(130);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        CaptureUtils.vibrate(this.resultListener.owner.activity);
        AnimatorHelper.animateFloat(this.resultListener.owner.popupView, "translationY", this.resultListener.owner.popupView.getTranslationY(), ScreenUtil.scale750(281));
        this.resultListener.owner.activity.post(new PopupAnimateRunnable(this), 3000);
        // Created only in the capture-scan-mode branch, which justifies this cast. A null
        // container leaves the popup unattached while its animations still run.
        RelativeLayout mainView = ((CaptureActivity) this.resultListener.owner.activity).getPopupContainer();
        if (mainView != null) {
            mainView.addView(this.resultListener.owner.popupView, layoutParams);
        }

        // With a null holder the popup is shown but nothing reacts to clicks.
        if (this.viewHolder != null) {
            this.viewHolder.rootView.setOnClickListener(new ExternalLinkPopupClickListener(this));
        }

    }
}
