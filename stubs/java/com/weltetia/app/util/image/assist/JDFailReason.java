// Stand-in for the host image loader's failure reason.
package com.weltetia.app.util.image.assist;

public class JDFailReason {
    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, UNKNOWN
    }

    private final FailType type;

    public JDFailReason(FailType type) {
        this.type = type;
    }

    public FailType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name();
    }
}
