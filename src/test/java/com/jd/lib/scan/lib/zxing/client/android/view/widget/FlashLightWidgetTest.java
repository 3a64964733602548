/*
 * Drives the scan screen's torch widget under Robolectric. Each test feeds fake light-sensor
 * readings to a shadow sensor manager, clicks the widget, then checks the camera's flash mode, the
 * icon's source resource, the widget's visibility and whether a sensor listener is still
 * registered. The light sensor is added in the @Before hook, before any test starts the capture
 * activity, so the activity can find it when it starts listening. The helpers read shared state
 * from the CameraManager.get() singleton and from fields that start() fills. The @After hook
 * closes whichever controller a test last stored.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivityTest;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.LightSensorController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The torch: the flash widget on the scan screen, shown in low light, switching the camera's flash. */
@RunWith(RobolectricTestRunner.class)
public class FlashLightWidgetTest {
    /**
     * One light sensor instance is used for two things: it is added to the manager, and every fake
     * event from lux() is stamped with it.
     */
    private final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
    private ShadowSensorManager sensors;
    private ActivityController<CaptureActivity> controller;
    private CaptureActivity activity;
    private FlashLightWidget widget;

    @Before
    public void device() {
        // the controller is process-wide: drop a listener left registered with an earlier test's sensor manager
        LightSensorController.getInstance().stopListening();
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(light);
    }

    @After
    public void close() {
        // The controller stays null if a test fails before it starts an activity, and closing is
        // then skipped.
        if (controller != null) {
            Host.close(controller);
        }
    }

    private void start() {
        controller = Host.startCapture(null);
        activity = controller.get();
        widget = activity.findViewById(R.id.flash_light);
    }

    /**
     * Sends one reading of the given lux value, stamped with the current time, to the manager's
     * current listeners. It has no effect on the widget while no listener is registered, as in the
     * torch-on state checked in the first test.
     */
    private void lux(float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light)
                .setValues(new float[] {value}).setTimestamp(System.nanoTime()).build());
    }

    /**
     * Reads the flash mode from the camera that CameraManager holds at the moment of the call.
     * After a pause that camera is null (see the second test), so call this only while the
     * activity is resumed.
     */
    private String flashMode() {
        return CameraManager.get().getCamera().getParameters().getFlashMode();
    }

    /**
     * Asks Robolectric's drawable shadow which resource created the image's drawable; the tests
     * use this to tell the light_on and light_off icons apart.
     */
    private int icon() {
        return shadowOf(((ImageView) widget.findViewById(R.id.iv_flash_light)).getDrawable()).getCreatedFromResId();
    }

    /** The back camera with only the given flash modes. */
    private static void backCameraFlash(String... modes) {
        // Cameras must be added before camera 0 can be opened. The supported modes are set through
        // the parameters' shadow, and the camera is released again before the capture screen opens
        // it.
        Host.addCameras();
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).setSupportedFlashModes(modes);
        camera.release();
    }

    /**
     * Before any reading the widget is invisible; a 10 lux reading makes it visible.
     */
    @Test
    public void lowLightShowsTheWidgetTapsSwitchTheTorchAndATabSwitchTurnsItOff() {
        start();
        assertEquals(View.INVISIBLE, widget.getVisibility());
        lux(10);
        assertEquals(View.VISIBLE, widget.getVisibility());
        // before any tap the icon shows the torch off
        assertTrue(((SimpleDraweeView) widget.findViewById(R.id.iv_flash_light)).getHierarchy().hasPlaceholderImage());

        TextView text = widget.findViewById(R.id.tv_flash_text);
        // The first tap sets FLASH_MODE_TORCH, shows the light_on icon, hides the text and leaves
        // the manager with no listeners.
        widget.performClick();
        assertTrue(CameraManager.get().isTorchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertEquals(R.drawable.light_on, icon());
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertTrue("the sensor rests while the torch is on", sensors.getListeners().isEmpty());

        // The second tap reverses every one of these and registers the sensor listener again.
        widget.performClick();
        assertFalse(CameraManager.get().isTorchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(R.drawable.light_off, icon());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(activity.getString(R.string.open_flash_light), text.getText().toString());
        assertFalse(sensors.getListeners().isEmpty());

        widget.performClick();
        // The camera is kept before the tab switch, so its flash mode can be read from that same
        // object even if CameraManager no longer exposes it afterwards.
        Camera camera = CameraManager.get().getCamera();
        activity.findViewById(R.id.layout_photobuy_bar).performClick();
        assertFalse(CameraManager.get().isTorchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(View.INVISIBLE, widget.getVisibility());
    }

    /**
     * A 10 lux reading followed by 30 lux leaves the widget hidden, so the widget follows the
     * latest reading, not the lowest.
     */
    @Test
    public void brightLightHidesItTheArTabNeverShowsItAndPausingTurnsTheTorchOff() {
        start();
        lux(10);
        lux(30);
        assertEquals(View.INVISIBLE, widget.getVisibility());

        lux(10);
        widget.performClick();
        assertTrue(CameraManager.get().isTorchOn());
        // Pausing with the torch on turns it off, releases the camera (getCamera() returns null)
        // and unregisters the sensor listener.
        controller.pause();
        assertFalse(CameraManager.get().isTorchOn());
        assertNull(CameraManager.get().getCamera());
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        // Called after resume and before the tab switch, so the resumed screen is in use again
        // when the AR tab is tapped.
        Host.createSurfaces(activity);

        // waitForTab returns once the AR tab is in place; a low reading sent after that leaves the
        // widget hidden.
        activity.findViewById(R.id.layout_ar_bar).performClick();
        CaptureActivityTest.waitForTab(activity);
        lux(10);
        assertEquals(View.INVISIBLE, widget.getVisibility());
    }

    @Test
    public void theFrontCamerasTorchIconGoesOffWithIt() {
        // Torch support is set on camera 1 in this test, not on camera 0. The activity starts with
        // the extra position 1, and the reverse button is tapped before any reading.
        Host.addCameras();
        Camera front = Camera.open(1);
        shadowOf(front.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        front.release();
        controller = Host.startCapture(new Intent().putExtra("position", 1));
        activity = controller.get();
        widget = activity.findViewById(R.id.flash_light);
        activity.findViewById(R.id.btn_camera_reverse).performClick();

        lux(10);
        widget.performClick();
        assertTrue(CameraManager.get().isTorchOn());
        assertEquals(R.drawable.light_on, icon());
        widget.performClick();
        assertFalse(CameraManager.get().isTorchOn());
        assertEquals(R.drawable.light_off, icon());
    }

    @Test
    public void aFlashWithoutTorchModeIsSwitchedOnAndACameraWithoutFlashShowsNoWidget() {
        // This back camera offers OFF and ON but not TORCH, and a tap still switches the flash on,
        // in FLASH_MODE_ON.
        backCameraFlash(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON);
        start();
        lux(10);
        widget.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, flashMode());
        // The first activity is closed here by hand because start() overwrites the controller
        // field; the @After hook then closes only the second one.
        Host.close(controller);

        // With no flash modes at all the sensor is still listened to, yet a low reading leaves the
        // widget hidden.
        backCameraFlash();
        start();
        assertFalse(sensors.getListeners().isEmpty());
        lux(10);
        assertEquals(View.INVISIBLE, widget.getVisibility());
    }
}
