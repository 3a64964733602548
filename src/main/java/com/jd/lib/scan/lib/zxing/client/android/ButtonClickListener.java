/*
 * Dispatches taps on the scan screen's buttons by view id to actions on the shared
 * CaptureActivity: leaving, opening the code-entry or history screens, picking an image, starting
 * the color camera, opening the album behind a storage permission check, returning to live scan
 * mode, cancelling photo mode or switching cameras. Most branches also send an analytics event.
 * The scan branch reads and changes many activity fields directly (camera, decode handler, flash
 * flag, source mode, panel visibility), so its result depends on their current values, such as
 * cameraFacing and flashOn.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.barcode.BarcodeActivity;
import com.jd.lib.scan.barcode.BarcodeInputActivity;
import com.jd.lib.scan.color.CameraActivity;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.common.ui.CameraUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.io.IOException;

/**
 * Handles clicks on the buttons of the scan screen.
 */
final class ButtonClickListener implements View.OnClickListener {
    /**
     * Capture screen whose views and state every branch reads or changes; AlbumPermissionCallback
     * also reaches the activity through this field.
     */
    final CaptureActivity activity;

    ButtonClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An id that matches no branch is ignored.
        int viewId = view.getId();
        if (viewId == ResourceIds.ScanIds.back) {
            activity.finish();
        } else if (viewId == ResourceIds.ScanIds.inputCode) {
            Intent intent = new Intent(activity, BarcodeInputActivity.class);
            activity.startActivityNoException(intent);
            JDMtaUtils.sendCommonData(activity.getBaseContext(), "Scan_EnterCode", "", "", activity.getBaseContext(), "", BarcodeInputActivity.class, "");
        } else if (viewId == ResourceIds.ScanIds.history) {
            Intent intent = new Intent(activity, BarcodeActivity.class);
            // Started for a result with request code 1002, so the value the history screen returns
            // reaches the activity under that code.
            activity.startActivityForResultNoException(intent, 1002);
            JDMtaUtils.sendCommonData(activity.getBaseContext(), "Scan_History", "", "", activity.getBaseContext(), "", BarcodeActivity.class, "");
        } else if (viewId == ResourceIds.ScanIds.photoBuy) {
            JDMtaUtils.onClick(activity, "Scan_PhotoBuy", "");
            activity.openImagePicker();
        } else if (viewId == ResourceIds.ScanIds.colorBuy) {
            // Without camera hardware nothing opens, yet the analytics event below is still sent.
            if (CameraUtils.checkCameraHardware(activity.getApplicationContext())) {
                try {
                    // The scan camera is released before the color camera screen starts; a failure
                    // here is only logged, so that screen still opens.
                    CameraManager.getInstance().releaseCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(activity.getBaseContext(), CameraActivity.class);
                intent.putExtra("com.360buy:navigationDisplayFlag", -1);
                activity.startActivityNoException(intent);
            }
            JDMtaUtils.sendCommonData(activity.getBaseContext(), "Scan_ColorBuy", "", "", activity.getBaseContext(), "", CameraActivity.class, "");
        } else if (viewId == ResourceIds.ScanIds.album) {
            // 点击手机相册 用户授权相册读取权限
            String pageId = CaptureActivity.class.getSimpleName();
            // Describes the source of the sensitive request (class name, page id and the goToAlbum
            // action) for the permission helper.
            final Bundle sensitive = PermissionHelper.generateBundle("CaptureActivity", pageId, "goToAlbum");
            final AlbumPermissionCallback permissionCallback = new AlbumPermissionCallback(this);

            // If storage access is already granted the album opens right away; otherwise the
            // callback passed here handles the outcome and opens the album only on grant.
            if (PermissionHelper.hasGrantedExternalStorage(activity, sensitive, permissionCallback)) {
                activity.goToAlbum();
            }
        } else if (viewId == ResourceIds.ScanIds.scan) {
            // With no open camera the screen shows an error and resets camera state, but still
            // falls through to switch the UI to scan mode below.
            if (CameraManager.getInstance().getCamera() == null) {
                ToastUtils.showToast(activity, activity.getString(ResourceIds.ScanStrings.cameraOpenFailed));
                activity.flashView.setVisibility(View.INVISIBLE);
                activity.resetCameraState();
            } else {
                // When cameraFacing is 0 the camera is released and reopened on the current
                // surface before the preview restarts; any other value keeps the current camera as
                // it is.
                if (activity.cameraFacing == 0) {
                    CameraManager.getInstance().releaseCamera();
                    try {
                        CameraManager.getInstance().openDriver(activity.surfaceHolder);
                    } catch (IOException ioe) {
                        activity.flashView.setVisibility(View.INVISIBLE);
                        activity.resetCameraState();
                        ToastUtils.showToast(activity, activity.getString(ResourceIds.ScanStrings.cameraOpenFailed));
                        return;
                    } catch (RuntimeException e) {
                        activity.flashView.setVisibility(View.INVISIBLE);
                        activity.resetCameraState();
                        ToastUtils.showToast(activity, activity.getString(ResourceIds.ScanStrings.cameraOpenFailed));
                        return;
                    }
                    activity.startCameraPreview();
                    // After reopening, the flash flag and icon are set back to off, so the next
                    // flash tap asks for the torch to turn on.
                    if (activity.flashOn) {
                        activity.flashView.setImageResource(ResourceIds.DrawableIds.flashOff);
                        activity.flashOn = false;
                    }
                }
                // The old decode handler is quit before the field is replaced by a new one built
                // with the activity's formats and character set.
                if (activity.decodeHandler != null) {
                    activity.decodeHandler.quit();
                }
                activity.decodeHandler = activity.new CaptureHandler(activity.decodeFormats, activity.characterSet);
                // The activity keeps its own camera reference; FlashToggleListener hands it back
                // to CameraManager before it toggles the torch.
                activity.camera = CameraManager.getInstance().getCamera();
            }
            if (!activity.cameraAvailable) {
                activity.zoomSeekBar.setVisibility(View.INVISIBLE);
                activity.zoomInButton.setVisibility(View.INVISIBLE);
                activity.zoomOutButton.setVisibility(View.INVISIBLE);
            }

            // The same source mode value is passed to the viewfinder below, so the activity and
            // the viewfinder agree.
            CaptureActivity.sourceMode = 0;
            activity.cancelButton.setVisibility(View.INVISIBLE);
            activity.confirmButton.setVisibility(View.INVISIBLE);
            activity.albumLayout.setVisibility(View.VISIBLE);
            activity.albumIcon.setVisibility(View.VISIBLE);
            activity.hintText.setText(ResourceIds.ScanStrings.scanHint);
            activity.viewfinderView.setMode(CaptureActivity.sourceMode);

            // The scan tab gets the highlight color and the album tab plain white.
            activity.albumTab.setTextColor(Color.parseColor("#ffffff"));
            activity.scanTab.setTextColor(Color.parseColor("#E4393C"));
            activity.scanPanel.setVisibility(View.VISIBLE);
            activity.photoPanel.setVisibility(View.INVISIBLE);
            activity.cameraPanel.setVisibility(View.INVISIBLE);

            // The cast assumes this resource is a bitmap drawable; its bitmap becomes the
            // viewfinder background, and postInvalidate asks for a redraw.
            BitmapDrawable backgroundDraw = (BitmapDrawable) activity.getResources().getDrawable(ResourceIds.DrawableIds.scanBackground);
            activity.viewfinderView.setBackgroundBitmap(backgroundDraw.getBitmap());
            activity.viewfinderView.postInvalidate();
            JDMtaUtils.onClick(activity, "Scan_Scan", "");
        } else if (viewId == ResourceIds.ScanIds.cancelPhoto) {
            activity.cancelPhotoMode();
        } else if (viewId == ResourceIds.ScanIds.switchCamera) {
            activity.switchCamera();
            JDMtaUtils.onClick(activity, "CameraPurchase_TurningLens", "");
        }
    }
}
