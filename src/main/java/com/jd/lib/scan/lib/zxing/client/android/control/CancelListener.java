/*
 * Marks the shared ScanManager as cancelled when its progress dialog is cancelled, so a running
 * photo decode stops and reports nothing.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final ScanManager scanManager;

    CancelListener(ScanManager scanManager) {
        super();
        this.scanManager = scanManager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.scanManager.cancelled = true;
    }
}
