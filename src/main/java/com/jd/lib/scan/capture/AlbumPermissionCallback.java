/*
 * Receives the storage permission result that CaptureUtils.openAlbum asks for. Only a grant does
 * anything: it posts an AlbumLaunchRunnable to the activity, which opens the album through
 * launchAlbum. Denial, cancel, ignore and open-settings are dropped without effect.
 */
package com.jd.lib.scan.capture;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.permission.PermissionHelper;

final class AlbumPermissionCallback extends PermissionHelper.PermissionResultCallBack {
    final BaseActivity activity;
    final int requestCode;

    AlbumPermissionCallback(BaseActivity activity, int requestCode) {
        super();
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onGranted() {
        activity.post(new AlbumLaunchRunnable(this));
    }

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onCanceled() {
    }

    @Override
    public final void onIgnored() {
    }

    @Override
    public final void onOpenSetting() {
    }
}
