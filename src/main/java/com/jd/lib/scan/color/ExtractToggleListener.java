/*
 * Toggles continuous colour extraction on the camera view and swaps the button's background to
 * match. Stopping drains the queues of loaded but unshown bitmaps and products and cancels the
 * pending display message. It also rebuilds shownProductIds from the products currently on screen.
 */
package com.jd.lib.scan.color;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.entity.JDColorProductModel;
import com.weltetia.corelib.utils.Log;

/**
 * 拍照搜索取色开关点击事件监听器
 */
final class ExtractToggleListener implements View.OnClickListener {

    /**
     * 拍照搜索界面
     */
    final CameraActivity activity;
    final Button button;

    /**
     * 构造函数
     *
     * @param activity 拍照搜索界面
     * @param button   功能按钮
     */
    ExtractToggleListener(CameraActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        if (Log.D) {
            Log.d(CameraActivity.TAG, "mCameraView.isColorExtracting()-->> " + activity.cameraView.isColorExtracting());
        }

        if (activity.cameraView.isColorExtracting()) {
            // Queued bitmaps are recycled here because, once extraction stops, nothing will show
            // them.
            for (int i = 0; i < activity.pendingBitmaps.size(); i++) {
                Bitmap image = (Bitmap) activity.pendingBitmaps.get(i);
                image.recycle();
            }

            activity.pendingBitmaps.clear();
            // After clearing, the set holds only the ids of products tagged on the product views,
            // which matches what the user can still see.
            activity.shownProductIds.clear();
            for (int i = 0; i < activity.productViews.length; i++) {
                JDColorProductModel product = (JDColorProductModel) activity.productViews[i].getTag();
                if (product != null) {
                    activity.shownProductIds.add(product.getId());
                }
            }
            activity.pendingProducts.clear();
            // Removing pending message-0 posts stops the display chain that CameraHandler and
            // ImageLoadListener schedule.
            activity.handler.removeMessages(0);
            activity.cameraView.stopColorExtracting();

            button.setBackgroundResource(ResourceIds.DrawableIds.extractStopped);
        } else {
            activity.cameraView.startColorExtracting();
            button.setBackgroundResource(ResourceIds.DrawableIds.extractRunning);
        }
    }

}
