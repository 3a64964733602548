/*
 * Dispatches messages from the frame decoder and image loaders to the camera activity. Message 1
 * paints the sampled colour and message 2 starts a colour search unless one is already running.
 * Message 0 moves the oldest queued bitmap into the next product view and reschedules itself,
 * message 11 reveals the result area and message 10 refreshes the camera view. The searching flag
 * set here is cleared by ColorSearchListener when the request ends or fails, so the branch for
 * message 2 starts no new search while a request is in flight.
 */
package com.jd.lib.scan.color;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltetia.common.entity.JDColorProductModel;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * 拍照寻物，消息队列
 */
final class CameraHandler extends Handler {

    /**
     * 拍照搜索界面
     */
    final CameraActivity activity;

    /**
     * 构造函数
     *
     * @param activity 拍照搜索界面
     */
    CameraHandler(CameraActivity activity) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, and
        // the view calls in handleMessage need that thread to be the UI thread.
        super();

        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            // 设置背景色
            activity.colorView.setBackgroundColor(msg.arg1);
        } else if (msg.what == 2) {
            // 按颜色特征搜索商品
            if (!activity.searching) {
                // Set before the request is queued, so colour keys decoded while the request is in
                // flight are dropped instead of stacking requests; ColorSearchListener resets it
                // in onEnd and onError.
                activity.searching = true;

                String colorKey = (String) msg.obj;
                HttpSetting setting = new HttpSetting();
                setting.setType(1000);
                setting.setPriority(1000);
                setting.setFunctionId("colorSearchNew");
                setting.putJsonParam("colorKey", colorKey);
                setting.putJsonParam("productNum", activity.productNum);
                setting.putJsonParam("networkType", CameraActivity.getNetworkType());
                setting.putJsonParam("cateMsg", activity.cateMsg);
                setting.setAttempts(1);
                setting.setHost(activity.host);
                setting.setEffect(0);
                // Error dialogs are requested only while activity.notifyUser is true, and
                // markUserNotified is called in the same step.
                if (activity.notifyUser) {
                    setting.setNotifyUser(true);
                    setting.setAlertErrorDialogType(3);
                    activity.markUserNotified();
                }

                // The reporter wraps this same setting, so the listener can report business
                // failures of this request.
                ExceptionReporter reporter = new ExceptionReporter(setting);
                setting.setConnectTimeout(5000);
                setting.setListener(new ColorSearchListener(this, colorKey, reporter));

                // The request runs on the activity's asynchronous pool, and its result arrives in
                // ColorSearchListener.
                activity.getHttpGroupaAsynPool().add(setting);
            }
        } else if (msg.what == 0) {
            // 显示更新
            if (activity.pendingBitmaps.size() > 0) {
                Bitmap image;
                JDColorProductModel product;

                // Both lists are locked together because ImageLoadListener appends to both under
                // the same lock, keeping index 0 of each on the same product.
                synchronized (activity.pendingBitmaps) {
                    image = (Bitmap) activity.pendingBitmaps.get(0);
                    product = (JDColorProductModel) activity.pendingProducts.get(0);

                    activity.pendingBitmaps.remove(0);
                    activity.pendingProducts.remove(0);
                }

                // The product previously shown in this slot loses its id from shownProductIds
                // before the slot is overwritten.
                JDColorProductModel oldProduct = (JDColorProductModel) activity.productViews[activity.nextViewIndex].getTag();
                if (oldProduct != null) {
                    activity.shownProductIds.remove(oldProduct.getId());
                }

                activity.productViews[activity.nextViewIndex].setImageBitmap(image);
                activity.productViews[activity.nextViewIndex].setTag(product);
                // Ring index over the six product views: after slot 5 it wraps to 0, so the oldest
                // view is overwritten next.
                activity.nextViewIndex = (activity.nextViewIndex + 1) % 6;

                // The branch reschedules itself every 2000 ms while bitmaps remain. Once the queue
                // is empty it does nothing and the chain stops until ImageLoadListener starts it
                // again.
                activity.handler.sendEmptyMessageDelayed(0, 2000);
            }
        } else if (msg.what == 11) {
            // 显示结果区域
            if (activity.resultLayout != null && activity.resultOverlay != null) {
                activity.resultLayout.setVisibility(View.VISIBLE);
                activity.resultOverlay.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 10) {
            activity.refreshCameraView();
        }
    }

}
