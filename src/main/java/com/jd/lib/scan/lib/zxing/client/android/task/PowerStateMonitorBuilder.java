/*
 * Each build returns a new, stateless PowerStateMonitor; the builder itself holds nothing.
 */
package com.jd.lib.scan.lib.zxing.client.android.task;

/**
 * Makes the PowerStateMonitor that InactivityTimer hands its countdown to.
 */
public final class PowerStateMonitorBuilder {

    public final PowerStateMonitor build() {
        return new PowerStateMonitor();
    }
}
