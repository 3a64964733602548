package com.jd.lib.scan.lib.zxing.client.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.view.fragment.ScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionTest {

    static void frame(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void explore() throws Exception {
        CaptureActivity activity = Host.startCapture(new Intent().putExtra("abTestScanQuery", "1")).get();
        ScanFragment fragment = (ScanFragment) activity.fragmentMap.get(0);
        System.out.println("controller " + fragment + " cam " + CameraManager.get().getCamera());
        Camera camera = CameraManager.get().getCamera();
        for (int i = 0; i < 20; i++) {
            frame(camera);
            Thread.sleep(100);
            Host.settle();
        }
        Host.settle();
        View root = activity.findViewById(com.jd.lib.scan.R.id.scan_root);
        print(root, "");
        View tag = null;
        for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) if (((android.view.ViewGroup) root).getChildAt(i) instanceof com.jd.lib.scan.lib.zxing.client.android.view.ScanMainBodyView) tag = ((android.view.ViewGroup) root).getChildAt(i);
        tag.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        StringBuilder b = new StringBuilder(started.toString());
        for (String k : started.getExtras().keySet()) { Object v = started.getExtras().get(k); b.append(" ").append(k).append("=").append(v instanceof byte[] ? ((byte[]) v).length + "bytes" : v); }
        System.out.println(b);
        System.out.println("model " + com.weltetia.mlsdk.JDMLSdk.getModelDownloadInfo("photoBuy"));
    }

    static void print(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) print(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
