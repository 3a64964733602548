// Stand-in for the host app's native 3D engine (IrrView). A plain stand-in: nothing is drawn; each
// call is logged and the "animation" runs ANIMATION_FRAMES drawn frames while not
// paused, then calls the listener method registered by name, as the engine does.
package com.jd.lib.frostfire;

import android.content.res.AssetManager;
import android.util.Log;

public final class IrrView {
    public static final int ANIMATION_FRAMES = 60;
    private static Object listener;
    private static String listenerMethod;
    private static int frame;
    private static boolean paused;
    private static boolean animationEnded;

    private IrrView() {
    }

    private static void record(String call) {
        Log.v("IrrView", call);
    }

    public static synchronized void setOnAnimationListener(Object target, String methodName) {
        listener = target;
        listenerMethod = methodName;
        record("setOnAnimationListener " + methodName);
    }

    public static synchronized void OnInit(AssetManager assets, int width, int height, String modelPath) {
        frame = 0;
        paused = false;
        animationEnded = false;
        record("OnInit " + width + "x" + height + " " + modelPath);
    }

    public static void OnResize(int width, int height) {
        record("OnResize " + width + "x" + height);
    }

    public static void OnDraw() {
        Object target = null;
        String method = null;
        synchronized (IrrView.class) {
            if (paused) {
                return;
            }
            frame++;
            if (frame >= ANIMATION_FRAMES && !animationEnded) {
                animationEnded = true;
                target = listener;
                method = listenerMethod;
            }
        }
        if (target != null && method != null) {
            try {
                target.getClass().getMethod(method).invoke(target);
            } catch (ReflectiveOperationException e) {
                Log.w("IrrView", "animation listener " + method + " failed", e);
            }
        }
    }

    public static synchronized void OnPause() {
        paused = true;
        record("OnPause");
    }

    public static synchronized void OnResume() {
        paused = false;
        record("OnResume");
    }

    public static synchronized void OnExit() {
        listener = null;
        paused = true;
        record("OnExit");
    }

    public static synchronized void rePlayAnimation() {
        frame = 0;
        paused = false;
        animationEnded = false;
        record("rePlayAnimation");
    }
}
