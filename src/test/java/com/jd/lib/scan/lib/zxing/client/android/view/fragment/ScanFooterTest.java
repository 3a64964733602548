/*
 * Robolectric tests that start the capture screen with a signed-in user, set through the host.user
 * and host.token system properties, then tap the scan tab's footer buttons and check each started
 * intent's action and extras. tap clicks, settles the looper and takes the next start off the
 * shadow's queue, so each call sees only its own start or null. signOut clears both properties and
 * closes the screen, so a test that removes the user cannot leak into the next one.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.jdsdk.utils.SerializableContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

/** The scan tab's footer: pay code, discount and member code open the host's screens. */
@RunWith(RobolectricTestRunner.class)
public class ScanFooterTest {

    private ActivityController<CaptureActivity> screen;
    private CaptureActivity activity;
    private ShadowActivity shadow;

    @Before
    public void signIn() {
        // Set before each test so the screen finds a user and a token when it starts.
        System.setProperty("host.user", "alice");
        System.setProperty("host.token", "a2-of-alice");
    }

    @After
    public void signOut() {
        Host.close(screen);
        System.clearProperty("host.user");
        System.clearProperty("host.token");
    }

    /**
     * Returns null when the tap started nothing, which the pay-code timing test relies on.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        Host.settle();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void footerButtonsOpenTheHostScreens() throws Exception {
        screen = Host.startCapture(null);
        activity = screen.get();
        shadow = shadowOf(activity);

        Intent payCode = tap(R.id.btn_pay_code);
        assertEquals("com.weltetia.host.PAY_CODE", payCode.getAction());
        assertEquals("JDPayPaymentCode", payCode.getStringExtra("businessType"));
        // The param extra is a JSON string whose user id and token come from the properties set in
        // signIn.
        JSONObject param = JSONObject.parseObject(payCode.getStringExtra("param"));
        assertEquals("alice", param.getString("jdId"));
        assertEquals("a2-of-alice", param.getString("token"));
        assertEquals("jdmall", param.getString("source"));
        assertEquals("Native", param.getString("mode"));
        assertEquals("scan", param.getString("fromModuleName"));
        assertEquals("jdapp-sas-fkm", param.getString("extraInfo"));

        Intent web = tap(R.id.btn_pay_discount);
        assertEquals("com.weltetia.host.WEB", web.getAction());
        // The container's map is private, so it is read by reflection; the web page is the value
        // stored under the key named by urlAction.
        Field map = SerializableContainer.class.getDeclaredField("map");
        map.setAccessible(true);
        Map<?, ?> urlParams = (Map<?, ?>) map.get(web.getSerializableExtra("urlParamMap"));
        assertEquals("https://home.pay-portal.example/open/woolParty", urlParams.get(web.getStringExtra("urlAction")));

        Intent member = tap(R.id.btn_member_code);
        assertEquals("com.weltetia.host.JUMP", member.getAction());
        assertEquals("jdreactcommon", member.getStringExtra("des"));
        assertEquals("JDReactMemberCode", member.getStringExtra("modulename"));
        assertEquals("JDReactMemberCode", member.getStringExtra("appname"));
        assertTrue(member.getBooleanExtra("ishidden", false));
        assertTrue(member.getBooleanExtra("needLogin", false));
        // The param is a single JSON member with no surrounding braces.
        assertEquals("\"transparentenable\":false", member.getStringExtra("param"));
    }

    @Test
    public void payCodeTapsWithinASecondAreIgnored() throws InterruptedException {
        screen = Host.startCapture(null);
        activity = screen.get();
        shadow = shadowOf(activity);
        // The first tap, at about 0 ms, opens the pay code.
        assertNotNull(tap(R.id.btn_pay_code));
        Thread.sleep(600); // the fragment reads the wall clock
        // Tapped at about 600 ms, inside the first tap's second, so it is ignored.
        assertNull(tap(R.id.btn_pay_code));
        // the ignored tap counts too: 600 ms after it is still within its second
        Thread.sleep(600);
        // At about 1200 ms: 1200 ms after the first tap but only 600 ms after the ignored one, so
        // it is ignored too.
        assertNull(tap(R.id.btn_pay_code));
        Thread.sleep(1100);
        // At about 2300 ms, 1100 ms after the last tap, so it opens the pay code again.
        assertNotNull(tap(R.id.btn_pay_code));
    }

    @Test
    public void payCodeWithoutSignedInUserOpensTheSignInInstead() {
        // Only the user is cleared and the token stays set, yet the tap must open the sign-in
        // screen and nothing after it.
        System.clearProperty("host.user");
        screen = Host.startCapture(null);
        activity = screen.get();
        shadow = shadowOf(activity);
        assertEquals("com.weltetia.host.LOGIN", tap(R.id.btn_pay_code).getAction());
        assertNull(shadow.getNextStartedActivity());
    }
}
