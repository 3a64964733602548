/*
 * Starts CaptureActivity with a fangWeiIntent extra holding a tag intent from Host.tagIntent, and
 * checks the verdict an AuthService gives for that tag. @Before starts the service, publishes its
 * URL through the jdsdk.authUrl system property and sets a location. This has to happen before the
 * screen starts, which is why each test's check comes after it. @After closes the screen, stops
 * the service and clears the property and location so no later test inherits them. check ends on
 * whichever comes first: a toast or a started activity.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.jd.lib.scan.Host;
import com.jd.nfc.IcodeTag;
import com.weltetia.authservice.AuthService;
import com.weltetia.common.lbs.LocManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The NFC anti-counterfeit check: the host hands CaptureActivity a tag intent as fangWeiIntent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IcodeTag.Radio.class)
public class FangWeiCheckTest {

    private AuthService service;
    private ActivityController<CaptureActivity> screen;

    @Before
    public void startService() throws Exception {
        service = AuthService.start(0);
        System.setProperty("jdsdk.authUrl", service.getAuthUrl());
        // a place where latitude and longitude can't be taken for each other
        LocManager.lati = 39.9;
        LocManager.longi = 116.4;
    }

    @After
    public void stopService() {
        Host.close(screen);
        service.stop();
        System.clearProperty("jdsdk.authUrl");
        // Set back to 0 so later tests don't see this location.
        LocManager.lati = 0;
        LocManager.longi = 0;
    }

    /** Starts the screen with the tag's intent and waits for the check's worker to show its end. */
    private ActivityController<CaptureActivity> check(String uid) throws InterruptedException {
        screen = Host.startCapture(new Intent().putExtra("fangWeiIntent", Host.tagIntent(uid)));
        CaptureActivity activity = screen.get();
        // The check runs off the main thread, so this polls for up to 10 s;
        // peekNextStartedActivity leaves the started page queued for the test to take.
        Host.await(null, () -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return screen;
    }

    @Test
    public void knownTagOpensTheSuccessPage() throws Exception {
        ActivityController<CaptureActivity> screen = check("3A5C71B2500104E0");
        Intent page = shadowOf(screen.get()).getNextStartedActivity();
        // The latest toast's text is the failure message, so a check that ended in an error shows
        // why no page was started.
        assertNotNull(ShadowToast.getTextOfLatestToast(), page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://genuine.tea-house.example/verified?uid=3A5C71B2500104E0", page.getDataString());
        // A known tag opens its page with no toast at all.
        assertNull(ShadowToast.getLatestToast());
        // leaving the screen stops the NFC dispatch to it
        screen.pause();
        assertSame(screen.get(), shadowOf(NfcAdapter.getDefaultAdapter(screen.get())).getDisabledActivity());
    }

    @Test
    public void unknownTagShowsTheError() throws Exception {
        CaptureActivity activity = check("0102030405060708").get();
        assertEquals("The authenticity check failed: unknown tag 0102030405060708", ShadowToast.getTextOfLatestToast());
        // An unknown tag yields only the error toast, and no page is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
