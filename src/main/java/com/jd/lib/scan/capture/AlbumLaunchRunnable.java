/*
 * Runnable posted by AlbumPermissionCallback.onGranted; it opens the album picker through
 * CaptureUtils.launchAlbum, using the callback's activity and request code.
 */
package com.jd.lib.scan.capture;

final class AlbumLaunchRunnable implements Runnable {
    final AlbumPermissionCallback parent;

    AlbumLaunchRunnable(AlbumPermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        CaptureUtils.launchAlbum(parent.activity, parent.requestCode);
    }
}
