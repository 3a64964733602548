/*
 * Receives the result of one product image load started by ImageLoadRunnable. While extraction
 * runs, the bitmap and its product join the activity's pending queues, which CameraHandler drains
 * into the product views. When extraction is off, the bitmap is recycled at once. Failures are
 * only reported.
 */
package com.jd.lib.scan.color;

import android.graphics.Bitmap;
import android.view.View;

import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDSimpleImageLoadingListener;
import com.weltetia.common.entity.JDColorProductModel;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;

/**
 * 图像加载任务结果回调
 */
final class ImageLoadListener extends JDSimpleImageLoadingListener {

    final ImageLoadRunnable task;

    /**
     * 图像加载任务结果回调
     *
     * @param task 图像加载任务
     */
    ImageLoadListener(ImageLoadRunnable task) {
        super();

        this.task = task;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (task.activity.cameraView.isColorExtracting()) {
            if (task.activity.pendingBitmaps.size() == 0) {
                // An empty queue means no display message is pending, so this starts the 2000 ms
                // chain in CameraHandler; the bitmap is added below before that message fires.
                task.activity.handler.sendEmptyMessageDelayed(0, 2000);
            }

            synchronized (task.activity.pendingBitmaps) {
                // Caps the queue at three: the oldest bitmap is dropped, its product's id is
                // removed from shownProductIds and the bitmap is recycled. Example: with three
                // already queued, a fourth arrival evicts the first, leaving three.
                if (task.activity.pendingBitmaps.size() >= 3) {
                    Bitmap oldImage = (Bitmap) task.activity.pendingBitmaps.get(0);
                    task.activity.pendingBitmaps.remove(0);

                    JDColorProductModel oldproduct = (JDColorProductModel) task.activity.pendingProducts.remove(0);
                    task.activity.shownProductIds.remove(oldproduct.getId());

                    if (oldImage != null) {
                        oldImage.recycle();
                    }
                }

                // Both lists are appended under the same lock CameraHandler uses, which keeps each
                // bitmap and its product at the same index.
                task.activity.shownProductIds.add(task.product.getId());
                task.activity.pendingProducts.add(task.product);
                task.activity.pendingBitmaps.add(loadedImage);
            }
        } else {
            if (loadedImage != null) {
                loadedImage.recycle();
            }
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
        ExceptionReporter.reportBitmapException(task.imageUrl, failReason, CameraActivity.class.getSimpleName());
    }

}
