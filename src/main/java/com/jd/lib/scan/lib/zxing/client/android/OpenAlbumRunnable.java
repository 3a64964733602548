/*
 * Opens the photo album on the capture activity, reached through the permission callback and its
 * button listener; it is posted once storage permission is granted.
 */
package com.jd.lib.scan.lib.zxing.client.android;

final class OpenAlbumRunnable implements Runnable {
    final AlbumPermissionCallback permissionCallback;

    OpenAlbumRunnable(AlbumPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public final void run() {
        permissionCallback.buttonListener.activity.goToAlbum();
    }
}
