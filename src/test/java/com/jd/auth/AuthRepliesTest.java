/*
 * Checks HexUtils' hex conversion and how SsoResult and AuthResult read a success reply and an
 * error reply.
 */
package com.jd.auth;

import static org.junit.Assert.*;

import com.jd.hex.HexUtils;
import org.json.JSONObject;
import org.junit.Test;

public class AuthRepliesTest {

    @Test
    public void hexRoundTripDropsTheOddLastDigit() {
        // The digit count is odd, so the trailing "a" has no pair and is dropped, leaving two
        // bytes; converting back gives uppercase "E0F1".
        byte[] bytes = HexUtils.hexToBytes("E0F1a");
        assertArrayEquals(new byte[]{(byte) 0xE0, (byte) 0xF1}, bytes);
        assertEquals("E0F1", HexUtils.bytesToHex(bytes));
    }

    @Test
    public void ssoSuccessAndErrorReplies() throws Exception {
        SsoResult ok = SsoResult.fromJson(new JSONObject(
                "{\"uid\":\"E004\",\"manu\":\"NXP\",\"syid\":\"7\",\"accessToken\":\"t\",\"successUrl\":\"http://x/ok\"}"));
        assertEquals("NXP", ok.manufacturer);
        assertEquals("http://x/ok", ok.successUrl);
        // A reply without an "error" key leaves errorCode at 0.
        assertEquals(0, ok.errorCode);

        AuthResult bad = AuthResult.fromJson(new JSONObject("{\"error\":4,\"errorDesc\":\"unknown tag\"}"));
        // A reply with no uid key gives null, not an empty string.
        assertNull(bad.uid);
        assertEquals(4, bad.errorCode);
        assertEquals("unknown tag", bad.errorDesc);
    }
}
