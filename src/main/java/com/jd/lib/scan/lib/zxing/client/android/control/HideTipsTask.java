/*
 * Hides the manager's current tip view when the delayed post fires, reading the field at run time
 * rather than when posted.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.view.View;

final class HideTipsTask implements Runnable {
    final AlbumPhotoManager owner;

    HideTipsTask(AlbumPhotoManager albumPhotoManager) {
        owner = albumPhotoManager;
    }

    public final void run() {
        if(owner.tipsView != null){
            owner.tipsView.setVisibility(View.GONE);
        }

    }
}
