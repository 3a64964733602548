/*
 * Receives the result of the storage permission request made from the album button; on grant it
 * posts an OpenAlbumRunnable to the capture activity, and every other outcome does nothing.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import com.weltetia.common.permission.PermissionHelper;

final class AlbumPermissionCallback implements PermissionHelper.PermissionResultCallBack {
    final ButtonClickListener buttonListener;

    AlbumPermissionCallback(ButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public final void onGranted() {
        buttonListener.activity.post(new OpenAlbumRunnable(this));
    }

    public final void onDenied() {

    }

    public final void onCanceled() {

    }

    public final void onIgnored() {

    }

    public final void onOpenSetting() {

    }
}
