package com.jd.lib.scan.lib.zxing.client.android.control;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.sdk.jdtoast.ToastUtils;

/**
 * Posted by DecodeTask when the photo holds no barcode: tells the user, then searches by the
 * photo instead.
 */
final class PhotoSearchTask implements Runnable {
    final DecodeTask task;

    PhotoSearchTask(DecodeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ToastUtils.shortToast(task.scanManager.activity, task.scanManager.activity.getString(R.string.cannot_find_barcode));
        task.scanManager.processImagePath(task.path, CameraManager.get().getOrientation(), task.returnPath, task.srcType);
    }
}
