package com.jd.lib.scan.lib.zxing.client.android.callback;

/**
 * Receives a single flag each time the toggle changes. ScanCallback and TabRedPositionListener
 * extend it.
 */
public interface ToggleListener {

    void onToggle(boolean isRight);
}
