/*
 * Wraps the static showLargePopup call for the handler given at construction, so the show can be
 * posted as a Runnable.
 */
package com.jd.lib.scan.barcode;

/**
 * Run on the UI thread: shows the product popup, which adds views and starts animations.
 */
final class LargePopupShowTask implements Runnable {
    final BarcodeScanHandler handler;

    LargePopupShowTask(BarcodeScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        BarcodeScanHandler.showLargePopup(handler);
    }
}
