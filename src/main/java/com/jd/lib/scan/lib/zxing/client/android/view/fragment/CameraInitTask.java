/*
 * Runnable posted from the fragment's surfaceCreated that opens the camera on the new surface,
 * lays out on-screen hints relative to the framing rectangle, and finally stores the opened camera
 * back into the fragment. It reads and writes the fragment's package-private fields (cameraFacing,
 * isIndependent, indicatorShown, scanIndicator, camera), so it must run after the views have been
 * created. The scan indicator is shown at most once per fragment instance, and a
 * ScanIndicatorFadeTask is scheduled to hide it again.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.TipsManager;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.sdk.utils.DPIUtil;

final class CameraInitTask implements Runnable {
    final PhotoBuyFragment owner;
    final SurfaceHolder holder;

    CameraInitTask(PhotoBuyFragment owner, SurfaceHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * 摄像头初始化
     */
    @Override
    public final void run() {
        if (Log.D) Log.d(PhotoBuyFragment.TAG, "photobuy surfaceCreated initCamera surfaceholder = " + holder);
        // Opening the camera and all layout work need a BaseActivity host; otherwise only the
        // camera reference is refreshed at the end.
        if(owner.getActivity() instanceof BaseActivity) {
            CaptureUtils.openCamera(holder, owner.cameraFacing, ((BaseActivity) owner.getActivity()));
            // 非独立拍照购时显示提示
            if (!owner.isIndependent) {
                if ("on".equals(CaptureUtils.flashMode)) {
                    TipsManager.getInstance().showTips(owner.getActivity());
                    // 底部提示
                    if (!owner.indicatorShown) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.scanIndicator.getLayoutParams();
                        // 提示位于取景框底部上方
                        if(CameraManager.get().getFramingRect() != null) {
                            // Places the indicator 250 dp above the framing rectangle's bottom
                            // edge; e.g. a bottom of 1400 px at 3x density gives 1400 - 750 = 650
                            // px top margin.
                            layoutParams.topMargin = CameraManager.get().getFramingRect().bottom - DPIUtil.dip2px(250f);
                        }
                        owner.scanIndicator.setLayoutParams(layoutParams);
                        owner.scanIndicator.setVisibility(View.VISIBLE);
                        // The fade starts 2.5 s after the indicator appears, and indicatorShown
                        // stops later surface creations from showing it again.
                        owner.post(new ScanIndicatorFadeTask(owner), 2500);
                        owner.indicatorShown = true;
                    }
                } else {
                    owner.scanIndicator.setVisibility(View.GONE);
                }
            }

            // 调整主页面闪光灯按钮的位置
            if(CameraManager.get().getFramingRect() != null) {
                // Aligns the flash button so its bottom edge sits on the framing rectangle's
                // bottom: top margin is the rectangle bottom minus the flash height.
                int topMargin = CameraManager.get().getFramingRect().bottom - ((CaptureActivity) owner.getActivity()).getFlashHeight();
                ((CaptureActivity) owner.getActivity()).setFlashTopMargin(topMargin);
            }
        }

        // Picked up after opening so touch focus, capture and camera reverse in the fragment all
        // use the camera that CameraManager holds.
        owner.camera = CameraManager.get().getCamera();
    }
}
