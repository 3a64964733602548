// Stand-in for the host app's configuration: settings from the class-path file
// jdsdk-config.properties (stubs/resources); a system property "jdsdk.<key>" overrides one.
package com.weltetia.jdsdk.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Configuration {
    private static Properties settings;

    private Configuration() {
    }

    public static String getProperty(String key) {
        String value = System.getProperty("jdsdk." + key);
        return value != null ? value : settings().getProperty(key);
    }

    public static String getPortalHost() {
        return getProperty("portalHost");
    }

    public static String getBarcodeHost() {
        return getProperty("barcodeHost");
    }

    private static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = Configuration.class.getClassLoader().getResourceAsStream("jdsdk-config.properties")) {
                if (in != null) {
                    settings.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException("jdsdk-config.properties unreadable", e);
            }
        }
        return settings;
    }
}
