// Stand-in for the host app's deep-link URI: "<scheme>://<host>".
package com.weltetia.common.deeplink;

public final class DeepLinkUri {
    private DeepLinkUri() {
    }

    public static final class Builder {
        private String scheme = "";
        private String host = "";

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        @Override
        public String toString() {
            return scheme + "://" + host;
        }
    }
}
