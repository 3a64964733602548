/*
 * Shows an error dialog in the owner's activity with a title resource and a fixed literal message.
 * setCancelable(false) means back and outside taps can't close it. Its only button closes it
 * through InfoErrorCancelListener, which resumes the owning screen.
 */
package com.jd.lib.scan.barcode;

import android.app.AlertDialog;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.R;

final class InfoErrorDialogRunnable implements Runnable {
    final BarcodeScanHandler owner;

    InfoErrorDialogRunnable(BarcodeScanHandler barcodeScanHandler){
        owner = barcodeScanHandler;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setCancelable(false);
        builder.setTitle(ResourceIds.ScanStrings.info_error_title);
        builder.setMessage("无法获取信息");
        builder.setNegativeButton(R.string.cancel, new InfoErrorCancelListener(this));
        builder.show();
    }
}
