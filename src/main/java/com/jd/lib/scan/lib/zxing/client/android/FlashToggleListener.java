/*
 * Toggles the camera torch when the flash button is tapped and keeps the activity's flashOn flag
 * and flash icon in step with it. Each branch changes the icon and flag only after setTorch
 * returns, so a failure leaves both unchanged and shows a toast instead.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.view.View;

import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

final class FlashToggleListener implements View.OnClickListener {
    final CaptureActivity activity;

    FlashToggleListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity's camera is handed to CameraManager first, so the torch is set on the
        // camera the activity holds.
        CameraManager.getInstance().setCamera(activity.camera);
        if (activity.flashOn) {
            try {
                CameraManager.getInstance().setTorch(false);
                activity.flashView.setImageResource(ResourceIds.DrawableIds.flashOff);
                activity.flashOn = false;
            } catch (Exception e) {
                ToastUtils.shortToast(activity, ResourceIds.ScanStrings.torchOffFailed);
                e.printStackTrace();
            }
        } else {
            try {
                CameraManager.getInstance().setTorch(true);
                activity.flashView.setImageResource(ResourceIds.DrawableIds.flashOn);
                activity.flashOn = true;
            } catch (Exception e) {
                ToastUtils.shortToast(activity, ResourceIds.ScanStrings.torchOnFailed);
                e.printStackTrace();
            }
        }

        // The analytics event is sent whether or not the toggle worked.
        JDMtaUtils.onClick(activity, "CameraPurchase_Flash", "");
    }
}
