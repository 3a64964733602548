/*
 * Checks that the scan overlay draws its clear circle exactly where it reports it. Constructing
 * the view writes ArBonusState.clearCircleBounds as four underscore-separated screen fractions.
 * The test turns those fractions back into pixels on a 1080x1920 frame, draws every scan mode into
 * a bitmap, and probes the alpha just inside and just outside the circle's top and left edges.
 */
package com.jd.lib.scan.arBonus.view;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.jd.lib.scan.arBonus.ArBonusState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The overlay reports its clear circle in ArBonusState.clearCircleBounds; the circle drawn must be
 * where it says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScanFrameViewTest {

    @Test
    public void clearCircleIsWhereItIsReported() {
        // The bounds are static shared state, so they are cleared first; the next assertion can
        // only pass if this constructor wrote them.
        ArBonusState.clearCircleBounds = null;
        ScanFrameView view = new ScanFrameView(RuntimeEnvironment.getApplication(), null);
        // 1080x1920 px: centre (540, 960 - 48dp), radius 0.7 of half the width = 378 px
        assertEquals("0.15_0.228125_0.7_0.39375", ArBonusState.clearCircleBounds);

        String[] f = ArBonusState.clearCircleBounds.split("_");
        // Fractions back to pixels: 0.15*1080 = 162 and 0.228125*1920 = 438 give the top-left
        // corner of the circle's bounding box.
        int left = Math.round(Float.parseFloat(f[0]) * 1080), top = Math.round(Float.parseFloat(f[1]) * 1920);
        // Centre is corner plus half the box: 162 + 0.7*1080/2 = 540 and 438 + 0.39375*1920/2 =
        // 816, which is 960 minus 48dp (144 px at xxhdpi).
        int cx = left + Math.round(Float.parseFloat(f[2]) * 1080 / 2), cy = top + Math.round(Float.parseFloat(f[3]) * 1920 / 2);
        // 3dp at xxhdpi's factor of 3; the probes sit this far inside or outside the circle's
        // edge.
        int dp3 = 9;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        for (int mode : ScanFrameView.ScanMode.values()) {
            view.mode = mode;
            Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(frame));
            String where = "mode " + mode;
            assertEquals(where, 0, Color.alpha(frame.getPixel(cx, cy)));
            assertEquals(where, 0, Color.alpha(frame.getPixel(cx, top + dp3)));
            assertEquals(where, 0, Color.alpha(frame.getPixel(left + dp3, cy)));
            assertNotEquals(where, 0, Color.alpha(frame.getPixel(cx, top - dp3)));
            assertNotEquals(where, 0, Color.alpha(frame.getPixel(left - dp3, cy)));
            // Far from the circle, the mask must have alpha 0x7f in every mode.
            assertEquals(where, 0x7f, Color.alpha(frame.getPixel(20, 20)));
        }
    }
}
