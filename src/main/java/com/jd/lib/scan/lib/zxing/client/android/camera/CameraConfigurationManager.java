/*
 * Holds the camera's preview setup: initFromCameraParameters must run first, reading the preview
 * format and screen size and choosing the supported preview size closest to the screen.
 * setDesiredCameraParameters then applies that size, and the getters return what was read, which
 * is null or 0 before init. The Points returned are the fields themselves, so changing one changes
 * the stored value.
 */
package com.jd.lib.scan.lib.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import com.weltetia.corelib.utils.Log;

import java.util.List;

/**
 * Reads the screen size and the camera's preview parameters, picks the preview size and applies
 * it. The screen is portrait while the camera delivers landscape frames.
 */
final class CameraConfigurationManager {

    private static final String TAG = CameraConfigurationManager.class.getSimpleName();

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the values the app needs once: the preview format, the screen size and the preview
     * size nearest to the screen.
     */
    final void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        previewFormat = parameters.getPreviewFormat();
        // The raw string value of the preview-format key, or null when the camera reports none.
        previewFormatString = parameters.get("preview-format");
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenResolution = new Point();
        display.getSize(screenResolution);
        if (Log.D) {
            Log.d(TAG, "Default preview format: " + previewFormat + '/' + previewFormatString);
            Log.d(TAG, "Screen resolution: " + screenResolution);
        }

        // Preview sizes are given landscape, so a portrait screen is compared turned on its side.
        Point screenForCamera = new Point(screenResolution);
        // For example, a 1080x1920 screen is compared as 1920x1080, while a landscape screen is
        // used as it is.
        if (screenForCamera.x < screenForCamera.y) {
            screenForCamera.x = screenResolution.y;
            screenForCamera.y = screenResolution.x;
        }
        cameraResolution = findBestPreviewSize(parameters, screenForCamera);
        if (Log.D) {
            Log.d(TAG, "Camera resolution: " + cameraResolution);
        }
    }

    /**
     * Applies the chosen preview size and a portrait display orientation.
     */
    final void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // cameraResolution is still null if initFromCameraParameters has not run.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // This turns only what the screen shows; frames from the preview callback stay landscape,
        // which is why recognition turns the frames itself.
        camera.setDisplayOrientation(90);
    }

    final Point getCameraResolution() {
        return cameraResolution;
    }

    final Point getScreenResolution() {
        return screenResolution;
    }

    final int getPreviewFormat() {
        return previewFormat;
    }

    final String getPreviewFormatString() {
        return previewFormatString;
    }

    /**
     * The supported size nearest to the screen, by the sum of the width and height differences;
     * the current preview size when the camera lists none.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return best;
        }
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // For a 1920x1080 screen, 1920x1080 scores 0 and 1280x720 scores 640 + 360 = 1000.
            int diff = Math.abs(size.width - screen.x) + Math.abs(size.height - screen.y);
            // The strict less-than keeps the earliest listed size on a tie.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }
}
