// Stand-in for the host app's native 3D engine (IrrView). A plain stand-in: nothing is drawn; each
// call is recorded (getCalls) and the "animation" runs ANIMATION_FRAMES drawn frames while not
// paused, then calls the listener method registered by name, as the engine does.
package com.jd.lib.frostfire;

import android.content.res.AssetManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class IrrView {
    public static final int ANIMATION_FRAMES = 60;
    private static final List<String> CALLS = new ArrayList<>();
    private static Object listener;
    private static String listenerMethod;
    private static int frame;
    private static boolean paused;
    private static boolean animationEnded;

    private IrrView() {
    }

    private static synchronized void record(String call) {
        CALLS.add(call);
        Log.v("IrrView", call);
    }

    /** The calls so far, e.g. "OnInit 1080x1920 dog/", "OnResize 1080x1794", "OnDraw 60". */
    public static synchronized List<String> getCalls() {
        return new ArrayList<>(CALLS);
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
            // Frames drawn in a row make one entry, "OnDraw <frames>", so the list stays short.
            int last = CALLS.size() - 1;
            if (last >= 0 && CALLS.get(last).startsWith("OnDraw ")) {
                CALLS.set(last, "OnDraw " + frame);
            } else {
                record("OnDraw " + frame);
            }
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
