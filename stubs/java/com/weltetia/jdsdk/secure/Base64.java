// Stand-in for the host app's Base64 helper: hands on to android.util.Base64 (no line breaks).
package com.weltetia.jdsdk.secure;

public final class Base64 {
    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
