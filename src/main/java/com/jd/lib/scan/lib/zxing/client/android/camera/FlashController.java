/*
 * Looks up the hardware service once, in the static initializer, by reflection:
 * ServiceManager.getService gives its binder, IHardwareService.Stub.asInterface wraps it, and
 * setFlashlightEnabled(boolean) is found on the result. Each step that fails leaves null, and a
 * null method turns turnOn and turnOff into no-ops.
 */
package com.jd.lib.scan.lib.zxing.client.android.camera;

import android.os.IBinder;

import com.weltetia.corelib.utils.Log;

import java.lang.reflect.Method;

/**
 * Switches the flashlight through the system hardware service, which some devices offer besides
 * the camera's torch mode. Where the service is missing every call does nothing and isAvailable
 * is false; the camera parameters then carry the torch alone.
 */
final class FlashController {

    private static final String TAG = FlashController.class.getSimpleName();

    private static final Object hardwareService;
    private static final Method setFlashEnabledMethod;

    static {
        // Order matters here: the method lookup needs the service to be found first.
        hardwareService = findHardwareService();
        setFlashEnabledMethod = findSetFlashEnabledMethod(hardwareService);
        if (Log.D) {
            Log.d(TAG, "hardware flashlight " + (setFlashEnabledMethod == null ? "not available" : "available"));
        }
    }

    private FlashController() {
    }

    static boolean isAvailable() {
        return setFlashEnabledMethod != null;
    }

    static void turnOn() {
        setFlashlight(true);
    }

    static void turnOff() {
        setFlashlight(false);
    }

    private static Object findHardwareService() {
        try {
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            Object binder = getService.invoke(null, "hardware");
            // No binder means the service is not registered, so asInterface is never called with
            // null.
            if (binder == null) {
                return null;
            }
            Method asInterface = Class.forName("android.os.IHardwareService$Stub").getMethod("asInterface", IBinder.class);
            return asInterface.invoke(null, binder);
        } catch (Throwable e) {
            // No such service on this system.
            return null;
        }
    }

    private static Method findSetFlashEnabledMethod(Object service) {
        if (service == null) {
            return null;
        }
        try {
            // Looked up on the runtime class of the proxy that asInterface returned.
            return service.getClass().getMethod("setFlashlightEnabled", boolean.class);
        } catch (Throwable e) {
            return null;
        }
    }

    private static void setFlashlight(boolean active) {
        if (setFlashEnabledMethod == null) {
            return;
        }
        try {
            // Invoked on the service object the method was found on; failures are only logged, so
            // the caller never learns whether the light changed.
            setFlashEnabledMethod.invoke(hardwareService, active);
        } catch (Throwable e) {
            Log.w(TAG, "Unexpected error while setting the flashlight: " + e);
        }
    }
}
