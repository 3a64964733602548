package com.jd.lib.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the host and the device do around the module, for the start and the tests: a back and a
 * front camera (Robolectric's shadow camera), the surfaces that a real window would create, and
 * waiting for the network stand-in and the main looper.
 */
public final class Host {
    private Host() {
    }

    /** Starts a screen as the host does: an Intent with extras, the device's cameras present. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent extras) {
        grantPermissions();
        addCameras();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        createSurfaces(controller.get());
        settle();
        return controller;
    }

    public static ActivityController<CaptureActivity> startCapture(Intent extras) {
        return start(CaptureActivity.class, extras);
    }

    /** The user grants what the manifest asks for, as at a first start. */
    public static void grantPermissions() {
        Application application = RuntimeEnvironment.getApplication();
        try {
            shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(
                    application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void addCameras() {
        if (Camera.getNumberOfCameras() > 0) {
            return;
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The back camera has a flash LED that can stay lit (torch); the front one keeps the defaults.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH);
        camera.release();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Robolectric creates no surface: tell each visible SurfaceView's callbacks that it has one. */
    public static void createSurfaces(Activity activity) {
        surfaces(activity.getWindow().getDecorView(), true);
        settle();
    }

    /** Closes a screen as a window does: its surfaces go before it pauses, stops and is destroyed. */
    public static void close(ActivityController<? extends Activity> controller) {
        surfaces(controller.get().getWindow().getDecorView(), false);
        controller.pause().stop().destroy();
    }

    private static void surfaces(View view, boolean created) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                if (created) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, 0, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
                } else {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i), created);
            }
        }
    }

    /**
     * Lets requests on the network stand-in end and runs what they post, until all is quiet. The
     * main looper runs only while no request is being answered, and each answer waits for it
     * before the next is answered, as on a device whose network is slower than its main thread.
     */
    public static void settle() {
        try {
            do {
                if (!HttpGroup.awaitIdle(5000)) {
                    throw new AssertionError("a request did not end");
                }
                ShadowLooper.idleMainLooper();
            } while (!HttpGroup.awaitIdle(0) || !shadowOf(Looper.getMainLooper()).isIdle());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
