// Stand-in for the host app's named hosts: each name is a Configuration setting.
package com.weltetia.jdsdk.config;

public final class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    public String getHost(String name) {
        return Configuration.getProperty(name);
    }
}
