// Stand-in for the host app's location manager: the last location comes from the system
// properties "host.lat" and "host.lng" (0 when not set).
package com.weltetia.common.lbs;

public final class LocManager {
    public static double lati = Double.parseDouble(System.getProperty("host.lat", "0"));
    public static double longi = Double.parseDouble(System.getProperty("host.lng", "0"));

    private LocManager() {
    }
}
