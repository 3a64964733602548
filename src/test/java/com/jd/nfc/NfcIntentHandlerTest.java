/*
 * Drives NfcIntentHandler.handleIntent with a tech-discovered intent and reads back the toast it
 * shows, for tags the check can't read and for an auth service that can't be reached. The Radio
 * shadow routes the handler's NfcV traffic to IcodeTag.
 */
package com.jd.nfc;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.jd.hex.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the check shows when the tag or the service can't give an answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IcodeTag.Radio.class)
public class NfcIntentHandlerTest {

    private static final String NOT_SUPPORTED = "This tag does not support the authenticity check.";

    private static String shown(Tag tag, String authUrl) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        // A fixed location and user are passed along. Idling the main looper runs what the handler
        // posted there, so the latest toast is the one this call showed.
        NfcIntentHandler.handleIntent(context, intent, 39.9, 116.4, "alice", authUrl);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tagsWithoutAnIcodeUid() {
        // an NFC-A tag (no ISO 15693)
        Tag nfcA = Tag.createMockTag(HexUtils.hexToBytes("04A1B2C3"), new int[]{1}, new Bundle[]{new Bundle()}, 0L);
        // Tech number 1 is NFC-A, so this tag offers no NfcV; the .invalid URLs in these cases
        // never resolve.
        assertEquals(NOT_SUPPORTED, shown(nfcA, "http://unused.invalid/auth"));
        // an NfcV id shorter than the 8 bytes of an ICode uid
        assertEquals(NOT_SUPPORTED, shown(new IcodeTag(HexUtils.hexToBytes("3A5C71B25001")).tag(), "http://unused.invalid/auth"));
        // the tag left the field before it answered
        IcodeTag gone = new IcodeTag(HexUtils.hexToBytes("3A5C71B2500104E0"));
        Tag tag = gone.tag();
        // Set after tag(), so the Tag exists but every transceive throws TagLostException.
        gone.gone = true;
        assertEquals(NOT_SUPPORTED, shown(tag, "http://unused.invalid/auth"));
    }

    @Test
    public void serviceNotReachableShowsTheError() throws Exception {
        // Port 0 picks a free loopback port; closing the socket right away leaves nothing
        // listening there, so the handler's connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        String url = "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/auth";
        closed.close();
        String text = shown(new IcodeTag(HexUtils.hexToBytes("3A5C71B2500104E0")).tag(), url);
        assertTrue(text, text.startsWith("The authenticity check failed: java.net.ConnectException"));
    }
}
