// Stand-in for the host app's ML SDK error (plain stand-in of the ML SDK).
package com.weltetia.mlsdk.common;

public class JDMLException extends Exception {
    private final int code;

    public JDMLException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
