/*
 * Adds nothing to RecordPopupTimeoutTask, so both popups share its delay, slide and removal.
 */
package com.jd.lib.scan.barcode;

/**
 * The product popup slides back and goes the same way as the record popup.
 */
final class LargePopupTimeoutTask extends RecordPopupTimeoutTask {

    LargePopupTimeoutTask(BarcodeScanHandler handler) {
        super(handler);
    }
}
