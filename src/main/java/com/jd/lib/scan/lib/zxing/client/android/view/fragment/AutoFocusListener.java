/*
 * Receives the auto-focus result for a tap-to-focus request started by FocusTouchListener and
 * takes no action on either outcome.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {

    private final PhotoBuyFragment owner;

    AutoFocusListener(PhotoBuyFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // 对焦结果无需处理
    }

}
