// Stand-in for the host image loader's failure reason.
package com.weltetia.app.util.image.assist;

public class JDFailReason {
    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, UNKNOWN
    }

    /** The module reads nothing of the reason. */
    public JDFailReason(FailType type) {
    }
}
