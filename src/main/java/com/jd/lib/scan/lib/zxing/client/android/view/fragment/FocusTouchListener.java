/*
 * Turns a press on the preview into a tap-to-focus request: it maps the touch point into the
 * camera's -1000..1000 area coordinates, sets a square focus and metering area there, switches to
 * auto focus and starts one focus cycle reported to AutoFocusListener. The camera is touched only
 * while the fragment's previewRunning flag is set, but the focus box is moved to the touch point
 * on every press. Returning false leaves the event to other handlers.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.jd.lib.scan.lib.zxing.client.android.control.StatusBarUtil;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;
import java.util.List;

final class FocusTouchListener implements View.OnTouchListener {

    private final PhotoBuyFragment owner;

    FocusTouchListener(PhotoBuyFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX(), y = event.getY();
                // previewRunning is set by surfaceChanged and cleared by surfaceDestroyed, so no
                // camera call is made without a live surface.
                if (owner.previewRunning) {

                    // Any failure here, including a null camera, is caught and only printed in
                    // debug builds; the focus box is still moved afterwards.
                    try {
                        // 在手动聚焦之前，去掉自动聚焦的设置，避免冲突
                        if (owner.cameraAvailable) {
                            owner.camera.cancelAutoFocus();
                        }
                        Camera.Parameters parameters = owner.camera.getParameters();
                        // 将触点换算为相机对焦区域坐标(-1000~1000)
                        float focusAreaX = (event.getRawX() / owner.surfaceView.getWidth()) * 2000 - 1000;
                        float focusAreaY = (event.getRawY() / owner.surfaceView.getHeight()) * 2000 - 1000;
                        // Example: raw x 540 on a 1080-wide surface maps to 0; with a box size of
                        // 200 the area spans -100..100. Right and bottom are computed from the
                        // already clamped left and top, so near an edge the box keeps its size by
                        // shifting inward, e.g. -1050 gives -1000..-800.
                        int left = PhotoBuyFragment.clampFocus((int) focusAreaX - StatusBarUtil.focusBoxSize / 2),
                                top = PhotoBuyFragment.clampFocus((int) focusAreaY - StatusBarUtil.focusBoxSize / 2),
                                right = PhotoBuyFragment.clampFocus(left + StatusBarUtil.focusBoxSize),
                                bot = PhotoBuyFragment.clampFocus(top + StatusBarUtil.focusBoxSize);
                        Rect focusArea = new Rect(left, top, right, bot);
                        // Areas are set only when the device reports support for them; 1000 is the
                        // largest weight Camera.Area accepts.
                        if (parameters.getMaxNumFocusAreas() > 0) {
                            List<Camera.Area> focusAreas = new ArrayList<>();
                            focusAreas.add(new Camera.Area(focusArea, 1000));
                            parameters.setFocusAreas(focusAreas);
                        }
                        if (parameters.getMaxNumMeteringAreas() > 0) {
                            List<Camera.Area> meteringAreas = new ArrayList<>();
                            meteringAreas.add(new Camera.Area(focusArea, 1000));
                            parameters.setMeteringAreas(meteringAreas);
                        }
                        // Switches to single-shot auto focus so the autoFocus call below runs one
                        // focus cycle on the new area.
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        // A rejected parameter set is ignored so the focus cycle still starts with
                        // the camera's current settings.
                        try {
                            owner.camera.setParameters(parameters);
                        } catch (Exception ignored) {
                        }
                        owner.camera.autoFocus(new AutoFocusListener(owner));
                    }  catch (Exception e) {
                        if (Log.D) {
                            e.printStackTrace();
                        }
                    }
                }
                // Uses view-local coordinates for the box, unlike the raw screen coordinates used
                // for the focus area.
                owner.moveFocusBox(x, y);
                break;
        }
        return false;
    }

}
