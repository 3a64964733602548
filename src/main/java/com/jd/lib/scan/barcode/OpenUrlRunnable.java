/*
 * When run, opens the stored url as a web page from the scan handler's activity, using
 * ScanNavigator.openWebPage.
 */
package com.jd.lib.scan.barcode;

import com.jd.lib.scan.navigation.ScanNavigator;

final class OpenUrlRunnable implements Runnable {
    final BarcodeScanHandler scanHandler;
    final String url;

    OpenUrlRunnable(BarcodeScanHandler scanHandler, String url) {
        this.scanHandler = scanHandler;
        this.url = url;
    }

    @Override
    public final void run() {
        ScanNavigator.openWebPage(scanHandler.activity, url);
    }
}
