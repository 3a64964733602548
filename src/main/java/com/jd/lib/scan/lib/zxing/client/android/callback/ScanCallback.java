package com.jd.lib.scan.lib.zxing.client.android.callback;

/**
 * Toggle callback plus mode changes and a reset.
 */
public interface ScanCallback extends ToggleListener {

    void onModeChanged(int mode);

    void onReset();
}
