/*
 * Drives a Robolectric device around the module. start grants permissions, registers two cameras,
 * builds and resumes the screen, fires the surface callbacks and then settles. settle alternates
 * HttpGroup waits with main-looper runs until both are idle, and the other helpers end with it, so
 * callers always see a quiet device after each step. frame and DeviceCamera supply what the camera
 * sees, tagIntent and picked supply the NFC and album intents, and close tears a screen down in
 * window order.
 */
package com.jd.lib.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jd.hex.HexUtils;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.nfc.IcodeTag;
import com.weltetia.common.unification.album.LocalMedia;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

/**
 * What the host and the device do around the module, for the start and the tests: a back and a
 * front camera (Robolectric's shadow camera) whose preview and pictures show what they are given,
 * the album's answer, an NFC tag, the surfaces that a real window would create, and waiting for
 * the network stand-in and the main looper.
 */
public final class Host {
    private Host() {
    }

    /** Starts a screen as the host does: an Intent with extras, the device's cameras present. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent extras) {
        // Permissions and cameras come before the build, because setup already runs onCreate and
        // onResume, where a screen may check or open the camera.
        grantPermissions();
        addCameras();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Views exist only after setup, so the surface callbacks follow it, and settle then runs
        // what they post.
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
            // Grants every permission the manifest requests; a NameNotFoundException becomes an
            // AssertionError, so the start fails loudly.
            shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(
                    application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void addCameras() {
        // Returns early once any camera is registered, so repeated starts in one run don't
        // register the cameras twice.
        if (Camera.getNumberOfCameras() > 0) {
            return;
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // frame() lays out pixels for this 90-degree back sensor: the landscape frame turned 90
        // degrees clockwise is upright.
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

    /**
     * The device's camera takes a real picture: the JPEG that {@link #picture} gives for the picture
     * size in its parameters, or nothing when there is none (a blind sensor). Turning the preview
     * leaves the sensor's own orientation (CameraInfo) as it is. Name it in @Config(shadows).
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /** What the sensor sees: a JPEG of the given width and height. */
        public static BiFunction<Integer, Integer, byte[]> picture;
        @RealObject
        Camera real;
        /**
         * Holds what the screen last set, so getDisplayOrientation returns exactly that; it is 0
         * until a set.
         */
        int displayOrientation;

        @Implementation
        protected void setDisplayOrientation(int degrees) {
            displayOrientation = degrees;
        }

        @Override
        public int getDisplayOrientation() {
            return displayOrientation;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The size is read at the moment of the shot, so a screen that sets its picture size
            // first gets that size passed to picture.
            Camera.Size size = getParameters().getPictureSize();
            // Only the jpeg callback runs, synchronously inside takePicture; shutter and raw are
            // never called, and a null picture gives an empty array.
            jpeg.onPictureTaken(picture == null ? new byte[0] : picture.apply(size.width, size.height), real);
        }
    }

    /**
     * The back camera's preview frame (NV21 of its preview size, landscape as the sensor sees it)
     * showing the picture upright: a picture of the frame's upright size fills it, any other is
     * held on white in the middle of the screen's viewfinder box (the part the scanner reads),
     * within it, as a user aims at a code.
     */
    public static byte[] frame(Bitmap picture) {
        // Reads the preview size of CameraManager's open camera, so the screen must have opened it
        // first; w is the landscape width and h the landscape height.
        Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        Bitmap upright = picture;
        // Only a picture of exactly h by w skips the redraw, e.g. 1080x1920 for a 1920x1080
        // preview.
        if (picture.getWidth() != h || picture.getHeight() != w) {
            upright = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
            upright.eraseColor(Color.WHITE);
            Point screen = new Point();
            ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getSize(screen);
            Rect box = CameraManager.get().getFramingRect();
            // The framing rect is in screen pixels, and scaling by h/screen.x and w/screen.y moves
            // it into upright frame pixels; e.g. a 600 px box on a 1080 px wide screen stays 600
            // when h is 1080.
            float boxWidth = box.width() * (float) h / screen.x, boxHeight = box.height() * (float) w / screen.y;
            float fit = Math.min(boxWidth / picture.getWidth(), boxHeight / picture.getHeight());
            // whole times its size where it fits (its bars stay sharp), else shrunk to fit
            float scale = fit >= 1 ? (float) Math.floor(fit) : fit;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Centres the scaled picture on the box centre, also mapped into frame pixels.
            matrix.postTranslate(box.exactCenterX() * h / screen.x - picture.getWidth() * scale / 2,
                    box.exactCenterY() * w / screen.y - picture.getHeight() * scale / 2);
            new Canvas(upright).drawBitmap(picture, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        int[] pixels = new int[h * w];
        upright.getPixels(pixels, 0, h, 0, 0, h, w);
        // NV21 is w*h luma bytes followed by w*h/2 interleaved chroma bytes; all chroma bytes are
        // 128, so the frame is grey-scale.
        byte[] data = new byte[w * h * 3 / 2];
        Arrays.fill(data, w * h, data.length, (byte) 128);
        for (int py = 0; py < w; py++) {
            for (int px = 0; px < h; px++) {
                // Luma uses integer BT.601 weights in thousandths: white gives 255, and pure red
                // (255, 0, 0) gives 76245 / 1000 = 76.
                int c = pixels[py * h + px];
                // upright (px, py) is landscape (py, h - 1 - px)
                data[py + (h - 1 - px) * w] = (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
            }
        }
        return data;
    }

    /**
     * Lets the device run until done, or false when the time is up: the main looper runs, and with
     * a frame the camera's preview keeps giving it (frames nobody asked for are dropped).
     */
    public static boolean await(byte[] frame, BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is checked once per pass, so a run can overshoot millis by one sleep plus
        // one looper run, and a timeout returns without settling.
        long end = System.currentTimeMillis() + millis;
        // done is checked before any frame is fed, so a condition that is already true returns at
        // once after settle.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // With no frame, or with the camera closed, only the looper runs.
            Camera camera = frame == null ? null : CameraManager.get().getCamera();
            if (camera != null) {
                shadowOf(camera).invokePreviewCallback(frame);
            }
            // The pause lets worker threads progress between frames, so a frame goes out roughly
            // every 20 ms.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        settle();
        return true;
    }

    /** The album's answer: the picked files as the host's "selcteMedias" list. */
    public static Intent picked(File file) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(new LocalMedia(file.getPath()));
        return new Intent().putParcelableArrayListExtra("selcteMedias", medias);
    }

    /**
     * The intent the phone's NFC gives for an ICode tag of this uid (hex) in the field; the phone
     * has NFC. Its radio is {@link IcodeTag.Radio}, named in @Config(shadows).
     */
    public static Intent tagIntent(String uid) {
        // Each call turns the NFC feature on first; the uid digits go through HexUtils.hexToBytes,
        // which drops an odd last digit.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, new IcodeTag(HexUtils.hexToBytes(uid)).tag());
    }

    /** Robolectric creates no surface: tell each visible SurfaceView's callbacks that it has one. */
    public static void createSurfaces(Activity activity) {
        surfaces(activity.getWindow().getDecorView(), true);
        settle();
    }

    /** Closes a screen as a window does: its surfaces go before it pauses, stops and is destroyed. */
    public static void close(ActivityController<? extends Activity> controller) {
        // Surfaces are destroyed while the screen is still resumed, before pause, as a real window
        // does it.
        surfaces(controller.get().getWindow().getDecorView(), false);
        controller.pause().stop().destroy();
    }

    private static void surfaces(View view, boolean created) {
        // A GONE or INVISIBLE view is skipped with its whole subtree, so a hidden SurfaceView gets
        // no callbacks.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callbacks are copied to an array first, so a callback that adds or removes
            // callbacks during the loop doesn't disturb it.
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                if (created) {
                    callback.surfaceCreated(holder);
                    // Sizes are at least 1, so a view not yet laid out still reports a usable
                    // surface; the format is passed as 0.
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
                // Waits up to 5 s for HttpGroup, and a request still open after that fails the
                // run.
                if (!HttpGroup.awaitIdle(5000)) {
                    throw new AssertionError("a request did not end");
                }
                // Running the looper may start new requests, and finished requests may post new
                // tasks, so the loop repeats until one pass ends with both HttpGroup and the
                // looper idle; e.g. a reply that posts a follow-up request takes two passes.
                ShadowLooper.idleMainLooper();
            } while (!HttpGroup.awaitIdle(0) || !shadowOf(Looper.getMainLooper()).isIdle());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
