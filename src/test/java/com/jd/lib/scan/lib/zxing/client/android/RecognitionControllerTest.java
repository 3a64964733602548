/*
 * Checks the on-device recognition that runs beside scanning on the scan tab when abTestScanQuery
 * is set. A RecognitionThread with its own looper takes preview frames, and a ScanMainBodyView tag
 * then shows over the scan root; clicking the tag opens PhotoBuyActivity with the body and the
 * image. startScanTab waits until that thread has a handler. frame delivers one grey NV21 frame,
 * then idles every other live looper and calls Host.settle so the thread's work and what it posts
 * have run. @After waits for the thread to end so no test finds another's. The last test also
 * drives the accelerometer, since frames are taken only at intervals and only while the device is
 * still.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.AlbumPhotoManager;
import com.jd.lib.scan.lib.zxing.client.android.view.RecoPointView;
import com.jd.lib.scan.lib.zxing.client.android.view.ScanMainBodyView;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.mlsdk.JDMLSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** With abTestScanQuery "1" or "2" steady preview frames on the scan tab give a tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionControllerTest {

    private ActivityController<CaptureActivity> screen;

    @After
    public void close() throws InterruptedException {
        Host.close(screen);
        // the frame thread ends on its quit message: the next test must not find it
        for (int i = 0; i < 5 && recognitionThread() != null; i++) {
            // Waits up to five times for a second each; the assertion then fails if the thread is
            // still alive.
            recognitionThread().join(1000);
        }
        assertNull(recognitionThread());
    }

    private CaptureActivity startScanTab(String abTest) throws InterruptedException {
        // A null Intent starts the screen with no extras, so recognition is off.
        screen = Host.startCapture(abTest == null ? null : new Intent().putExtra("abTestScanQuery", abTest));
        // the frame thread has asked for frames once its handler exists: wait for that
        for (int i = 0; abTest != null && i < 500 && (recognitionThread() == null || recognitionThread().getHandler() == null); i++) {
            Thread.sleep(10);
        }
        return screen.get();
    }

    /** A grey preview frame (NV21, the camera's preview size), handed to the frame callback. */
    private static void frame() throws InterruptedException {
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luma plane plus a half-size interleaved chroma plane, so
        // width*height*3/2 bytes: 320x240 gives 115200. The value 128 everywhere is mid-grey with
        // neutral colour.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
        // the recognition thread takes it; what it sends and posts then ends
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        // Host.settle comes last, after the other loopers have run what they post to the main
        // thread.
        Host.settle();
    }

    private static RecognitionThread recognitionThread() {
        // Searches all loopers instead of keeping a reference and skips dead threads, so a
        // finished thread from an earlier screen reads as absent.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread() instanceof RecognitionThread && looper.getThread().isAlive()) {
                return (RecognitionThread) looper.getThread();
            }
        }
        return null;
    }

    private static <T extends View> T find(CaptureActivity activity, Class<T> type) {
        // Only direct children of scan_root are searched; a view nested deeper reads as null.
        ViewGroup root = activity.findViewById(R.id.scan_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void steadyFramesGiveATagThatOpensPhotoSearchWithItsBody() throws Exception {
        CaptureActivity activity = startScanTab("1");
        // The point view is visible before the frame and gone once the tag shows.
        assertEquals(View.VISIBLE, find(activity, RecoPointView.class).getVisibility());
        frame();

        ScanMainBodyView tag = find(activity, ScanMainBodyView.class);
        assertEquals(View.VISIBLE, tag.getVisibility());
        // the on-device body, then the server's answer about it
        assertTrue(((TextView) tag.getChildAt(0)).getText().toString().endsWith("item"));
        assertEquals(View.GONE, find(activity, RecoPointView.class).getVisibility());

        tag.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBuyActivity.class.getName(), search.getComponent().getClassName());
        // The click opens photo search with srcType 4, path "4", isScanQuery "1" and recall set.
        assertEquals(4, search.getIntExtra("srcType", -1));
        assertEquals("4", search.getStringExtra("path"));
        assertEquals("1", search.getStringExtra("isScanQuery"));
        assertTrue(search.getBooleanExtra("recall", false));
        // the 320x240 frame upright is 240x320; the body is its middle 60 %
        assertEquals("48,64|192,256", search.getStringExtra("mainBodyRectangle"));
        // The coordinates JSON carries the same left edge, 48, as the rectangle string.
        assertTrue(search.getStringExtra("mainBodyCoordinatesListsStr").contains("\"left\":48"));
        assertTrue(search.getStringExtra("imgUrl").startsWith("upload/"));
        assertTrue(search.getByteArrayExtra("bmpByte").length > 0);
    }

    @Test
    public void recognitionRunsOnlyWithTheAbTestAndTwoAlsoFetchesTheModel() throws Exception {
        // Without the abTest no views are added and no model info exists; with "2" the photoBuy
        // model info exists as soon as the screen starts.
        CaptureActivity activity = startScanTab(null);
        frame();
        assertNull(find(activity, ScanMainBodyView.class));
        assertNull(find(activity, RecoPointView.class));
        assertNull(JDMLSdk.getModelDownloadInfo("photoBuy"));
        // Closed by hand so the first screen and its frame thread are gone before the second
        // start; @After closes the second.
        close();

        activity = startScanTab("2");
        assertNotNull(JDMLSdk.getModelDownloadInfo("photoBuy"));
        frame();
        assertNotNull(find(activity, ScanMainBodyView.class));
    }

    /** A second of accelerometer readings, then one that closes the window: still or shaking. */
    private static void hold(SensorManager sensors, Sensor accelerometer, boolean still) throws InterruptedException {
        // Eleven readings: ten at once, then a one-second sleep after the tenth so the eleventh
        // falls past it. Shaking alternates x between 0 and 4 (i % 2 * 4), still keeps x at 0, and
        // y holds gravity.
        for (int i = 0; i < 11; i++) {
            float x = still ? 0f : i % 2 * 4f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 9.8f, 0f}).build());
            Thread.sleep(i == 9 ? 1000 : 0);
        }
        // Runs what the sensor readings posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    private static byte[] takenFrame() {
        return AlbumPhotoManager.getInstance().getRawImage();
    }

    @Test
    public void oneFramePerIntervalAndNoneWhileTheDeviceMoves() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startScanTab("1");
        frame();
        byte[] first = takenFrame();
        assertNotNull(first);
        // The second frame comes within the interval, so the taken image is still the same array.
        frame();
        assertSame(first, takenFrame());

        hold(sensors, accelerometer, false);
        // After shaking, even with the main looper 3 s further on, the next frame is not taken.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        frame();
        assertSame(first, takenFrame());

        hold(sensors, accelerometer, true);
        // Once the device has been held still, the next frame is taken and replaces the stored
        // image.
        frame();
        assertNotSame(first, takenFrame());
    }
}
