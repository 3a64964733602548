/*
 * Waits on a permission request for a picked image and, once it is granted, passes the stored
 * request code and intent to handlePickedMedia.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.content.Intent;

import com.weltetia.common.permission.PermissionHelper;

/**
 * Keeps the picked-image request until permission arrives; only onGranted acts, so every other
 * outcome leaves the pick unhandled.
 */
final class PermissionGrantCallback extends PermissionHelper.PermissionResultCallBack {
    final CaptureActivity activity;
    final int requestCode;
    final Intent data;

    PermissionGrantCallback(CaptureActivity activity, int requestCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
    }

    public final void onGranted() {
        // Uses the values captured at construction, so the pick is handled exactly as it first
        // arrived.
        activity.handlePickedMedia(requestCode, data);
    }

    /**
     * Denial, cancel, ignore and opening the settings all drop the stored pick.
     */
    public final void onDenied() {
    }

    public final void onCanceled() {
    }

    public final void onIgnored() {
    }

    public final void onOpenSetting() {
    }
}
