/*
 * Exercises CaptureActivity as a tab host: the scan, photo-buy and AR tabs reached by bar clicks
 * and horizontal drags, the independent modes chosen by intent extras, and the back buttons. Every
 * test starts the screen through start, which keeps the controller in a field so @After can close
 * it even when an assertion fails. Tab switches are delayed, so waitForTab advances the main
 * looper by 500 ms before creating surfaces, and swipe calls it itself. shown asserts that no more
 * than one fragment is visible and returns it.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.view.fragment.PhotoBuyFragment;
import com.jd.lib.scan.lib.zxing.client.android.view.fragment.ScanFragment;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.jdsdk.auraSetting.AuraFragmentHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the scan screen, its three tabs, the independent entries and back. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private ActivityController<CaptureActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            Host.close(controller);
        }
    }

    private CaptureActivity start(Intent extras) {
        controller = Host.startCapture(extras);
        return controller.get();
    }

    /** Lets a tab switch's 500 ms wait pass, then gives the new fragment's surface. */
    public static void waitForTab(CaptureActivity activity) {
        // idleFor advances the main looper's clock so the delayed switch runs; surfaces are
        // created only afterwards, once the new fragment is the one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Host.createSurfaces(activity);
    }

    /** A horizontal drag of dx pixels across the fragment container. */
    static void swipe(CaptureActivity activity, float dx) {
        View container = activity.findViewById(R.id.layout_fragment_container);
        // Three events 10 ms apart at y=300: x is 200 on down, 200+dx/2 on move and 200+dx on up,
        // so dx=300 drags from 200 through 350 to 500. The tests see a positive dx move to the
        // previous tab and a negative one to the next.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 200 + dx * i / 2, 300, 0));
        }
        waitForTab(activity);
    }

    /** The fragment shown in the container (exactly one is). */
    static Fragment shown(CaptureActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // A second visible fragment fails the assertion at once; if none is visible, null
                // is returned.
                assertNull("one fragment shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static Intent extras(String name, Object value) {
        Intent intent = new Intent();
        // An Integer is put as an int extra and anything else is cast to String, so each flag
        // arrives with the type the screen reads it as.
        if (value instanceof Integer) {
            intent.putExtra(name, (Integer) value);
        } else {
            intent.putExtra(name, (String) value);
        }
        return intent;
    }

    @Test
    public void startShowsScanTabAndBarAndSwipeSwitchTabsAndBackFinishes() {
        CaptureActivity activity = start(null);
        assertTrue(shown(activity) instanceof ScanFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_top_title).getVisibility());
        // The camera is open on the scan tab and is still open after switching to photo-buy.
        assertNotNull(CameraManager.get().getCamera());

        activity.findViewById(R.id.layout_photobuy_bar).performClick();
        waitForTab(activity);
        assertTrue(shown(activity) instanceof PhotoBuyFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_capture).getVisibility());
        assertNotNull(CameraManager.get().getCamera());

        activity.findViewById(R.id.layout_ar_bar).performClick();
        waitForTab(activity);
        assertTrue(shown(activity) instanceof AuraFragmentHelper.BundleFragment);

        // From AR (tab 2) a +300 drag returns to photo-buy and a -300 drag goes back to AR.
        swipe(activity, 300);
        assertTrue(shown(activity) instanceof PhotoBuyFragment);
        swipe(activity, -300);
        assertTrue(shown(activity) instanceof AuraFragmentHelper.BundleFragment);
        activity.findViewById(R.id.layout_scan_bar).performClick();
        waitForTab(activity);
        assertTrue(shown(activity) instanceof ScanFragment);

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchesAreDroppedWhileOneRunsAndSwipesNeedDistanceStopAtTheEndsAndWaitForNoResult() {
        CaptureActivity activity = start(null);
        // The photo-buy click comes before the AR switch's 500 ms has passed and is dropped, so
        // after the wait the tab is 2, not 1.
        activity.findViewById(R.id.layout_ar_bar).performClick();
        activity.findViewById(R.id.layout_photobuy_bar).performClick();
        waitForTab(activity);
        assertEquals(2, activity.currentTab);

        // A -300 drag on the last tab has nowhere to go, and a +90 drag is too short to count,
        // while +300 is enough.
        swipe(activity, -300);
        assertEquals("no tab after AR", 2, activity.currentTab);
        swipe(activity, 90);
        assertEquals("too short", 2, activity.currentTab);

        // commit writes synchronously, so the value is set before the swipe reads it; with 1 the
        // tab holds, and after resetting to 0 two +300 drags go from 2 to 1 to 0.
        CommonUtil.getJdSharedPreferences().edit().putInt("key_reconized_success", 1).commit();
        swipe(activity, 300);
        assertEquals("a recognised result holds the tab", 2, activity.currentTab);
        CommonUtil.getJdSharedPreferences().edit().putInt("key_reconized_success", 0).commit();
        swipe(activity, 300);
        swipe(activity, 300);
        assertEquals(0, activity.currentTab);
        swipe(activity, 300);
        assertEquals("no tab before scan", 0, activity.currentTab);
    }

    @Test
    public void independentPhotobuyOpensTabOneAloneWhateverThePosition() {
        // independent "photobuy" outweighs position 2. Tab 1 opens with no bottom bar or title,
        // with its own back button and without the history icon.
        Intent intent = extras("independent", "photobuy");
        intent.putExtra("position", 2);
        CaptureActivity activity = start(intent);
        assertTrue(shown(activity) instanceof PhotoBuyFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_top_title).getVisibility());
        assertNotNull(activity.findViewById(R.id.iv_back_photobuy_independent));
        assertNull(activity.findViewById(R.id.iv_photobuy_history));

        swipe(activity, -300);
        assertEquals("no swipe when independent", 1, activity.currentTab);
        activity.findViewById(R.id.iv_back_photobuy_independent).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callerFlagsMakeTheScanTabIndependentOnlyAtPositionZero() {
        // Each caller flag alone, at the default position, makes the screen independent.
        // isFromScanOpenApp is the string "1" while the rest are ints, and only isFromSam sets
        // scanTipsType to 2.
        Object[][] cases = {{"needCallback", 1}, {"isFromOrderScan", 1}, {"isFromSam", 1}, {"isFromScanOpenApp", "1"}};
        for (Object[] flag : cases) {
            CaptureActivity activity = start(extras((String) flag[0], flag[1]));
            assertTrue(flag[0] + "", activity.independent);
            assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_bar).getVisibility());
            assertNotNull(activity.findViewById(R.id.iv_back_scan_independent));
            assertNull(activity.findViewById(R.id.layout_scan_footer));
            assertEquals(flag[0].equals("isFromSam") ? 2 : 0, activity.scanTipsType);
            // Closed inside the loop because the next start overwrites the controller field.
            Host.close(controller);
        }

        // The same needCallback flag at position 1 leaves the screen non-independent, on photo-buy
        // with its bottom bar.
        Intent atPhotoBuy = extras("needCallback", 1);
        atPhotoBuy.putExtra("position", 1);
        CaptureActivity activity = start(atPhotoBuy);
        assertFalse(activity.independent);
        assertTrue(shown(activity) instanceof PhotoBuyFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom_bar).getVisibility());
        Host.close(controller);

        // isFromScanOpenApp "0" does not make the screen independent, and onBackPressed still
        // finishes it.
        activity = start(extras("isFromScanOpenApp", "0"));
        assertFalse(activity.independent);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
