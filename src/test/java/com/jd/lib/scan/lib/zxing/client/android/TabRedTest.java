/*
 * Robolectric tests that start the capture screen, read the visibility of the red-dot views on the
 * tab bar and the pay-code button, and read the preference value stored for each tab once its mark
 * counts as seen. Each start first closes any earlier screen, so a restart within one test reads
 * the preferences the run before it wrote. visit taps a tab bar and waits for the tab and the main
 * looper before anything is read. Clearing CaptureUtils.lastResult before a start or a visit lets
 * a test tell whether a scanHome request went out.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.capture.CaptureUtils;
import com.weltetia.common.utils.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tab red dots: the backend's scanHome marks on the tab bar and on the pay-code button. */
@RunWith(RobolectricTestRunner.class)
public class TabRedTest {
    /**
     * The one live screen; start and close both end it through Host.close, so two capture screens
     * never overlap.
     */
    private ActivityController<CaptureActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            Host.close(controller);
        }
    }

    /**
     * Closing first means a second start within a test gets a new screen that sees only what the
     * old one stored.
     */
    private CaptureActivity start(Intent extras) {
        if (controller != null) {
            Host.close(controller);
        }
        controller = Host.startCapture(extras);
        return controller.get();
    }

    /**
     * Returns VISIBLE, INVISIBLE or GONE for the view with that id. It throws if the view is
     * absent, so a view that may not exist is checked with findViewById directly.
     */
    private static int dot(CaptureActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Waits for the tab switch and then for queued main-looper work, so the dot and preference
     * reads that follow see the visited tab's state.
     */
    private static void visit(CaptureActivity activity, int bar) {
        activity.findViewById(bar).performClick();
        CaptureActivityTest.waitForTab(activity);
        Host.settle();
    }

    /**
     * Null means no seen value was ever stored under that key.
     */
    private static String seen(String key) {
        return CommonUtil.getJdSharedPreferences().getString(key, null);
    }

    @Test
    public void startShowsTheMarksOfOtherTabsAndVisitingATabHidesItsMarkForGood() {
        CaptureActivity activity = start(null);
        assertEquals(View.VISIBLE, dot(activity, R.id.photobuy_red_dot));
        assertEquals(View.VISIBLE, dot(activity, R.id.ar_red_dot));
        assertEquals(View.VISIBLE, dot(activity, R.id.pay_code_red_dot));
        assertEquals("the shown tab's mark counts as seen", View.GONE, dot(activity, R.id.scan_red_dot));
        // Starting on the scan tab stores its seen value at once, before any tab is tapped.
        assertEquals("saoasao-1", seen("saoasao_red"));

        visit(activity, R.id.layout_photobuy_bar);
        assertEquals(View.INVISIBLE, dot(activity, R.id.photobuy_red_dot));
        assertEquals("paizhaogou-1", seen("paizhaogou_red"));

        // The restarted screen reads the stored value, so the visited photo-buy mark stays hidden
        // while the never-visited AR mark still shows.
        activity = start(null);
        assertEquals(View.INVISIBLE, dot(activity, R.id.photobuy_red_dot));
        assertEquals(View.VISIBLE, dot(activity, R.id.ar_red_dot));
    }

    @Test
    public void marksAreAskedOnceAndThePayCodeMarkWaitsForTheScanTab() {
        Intent atPhotoBuy = new Intent();
        // Position 1 opens the screen on the photo-buy tab instead of the scan tab.
        atPhotoBuy.putExtra("position", 1);
        CaptureActivity activity = start(atPhotoBuy);
        assertEquals(View.VISIBLE, dot(activity, R.id.scan_red_dot));
        assertEquals(View.INVISIBLE, dot(activity, R.id.photobuy_red_dot));
        assertEquals("paizhaogou-1", seen("paizhaogou_red"));
        assertNull("no scan tab yet", activity.findViewById(R.id.pay_code_red_dot));

        // Clearing it here lets the null check after the visit prove that switching to the scan
        // tab sends no second scanHome request.
        CaptureUtils.lastResult = null;
        visit(activity, R.id.layout_scan_bar);
        assertNull("scanHome is not sent again", CaptureUtils.lastResult);
        assertEquals(View.GONE, dot(activity, R.id.scan_red_dot));
        assertEquals("saoasao-1", seen("saoasao_red"));
        // The pay-code dot exists only once the scan tab is built, and it shows as soon as it is.
        assertEquals(View.VISIBLE, dot(activity, R.id.pay_code_red_dot));
    }

    @Test
    public void independentModeAsksForNoMarks() {
        // Each extra is used alone, and each must ask for no marks, leave the AR dot INVISIBLE and
        // store no seen value.
        String[][] extras = {{"independent", "photobuy"}, {"isFromScanOpenApp", "1"}};
        for (String[] extra : extras) {
            CaptureUtils.lastResult = null;
            Intent intent = new Intent();
            intent.putExtra(extra[0], extra[1]);
            CaptureActivity activity = start(intent);
            assertNull(extra[0], CaptureUtils.lastResult);
            assertEquals(View.INVISIBLE, dot(activity, R.id.ar_red_dot));
            assertNull(seen("saoasao_red"));
        }
    }
}
