/*
 * Handles the copy button of the result dialog built by ResultDialogRunnable. It puts the record's
 * content on the system clipboard as plain text with a null label and shows a long toast for
 * success or failure. It then closes the dialog. Unless CaptureActivity.keepScanPaused is 1, it
 * resumes the screen that owns the handler: scanning on a capture screen, submit on the manual
 * input screen.
 */
package com.jd.lib.scan.barcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.corelib.utils.Log;

final class CopyResultClickListener implements DialogInterface.OnClickListener {
    final ResultDialogRunnable parent;

    CopyResultClickListener(ResultDialogRunnable resultDialogRunnable){
        parent = resultDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any Throwable from getting the clipboard service or setting the clip is caught here. A
        // failed copy therefore still reaches the dismiss and resume steps below.
        try {
            ClipboardManager clipboard = (ClipboardManager) parent.handler.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, parent.result.content));
            Toast.makeText(parent.handler.activity, ResourceIds.ScanStrings.copy_success, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            if(Log.E) {
                e.printStackTrace();
            }
            Toast.makeText(parent.handler.activity, ResourceIds.ScanStrings.copy_failed, Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
        // An owner that is neither a CaptureActivity nor a BarcodeInputActivity is left unchanged.
        if(CaptureActivity.keepScanPaused != 1){
            if(parent.handler.activity instanceof CaptureActivity){
                ((CaptureActivity) parent.handler.activity).resumeScanIfPossible();
            } else if(parent.handler.activity instanceof BarcodeInputActivity){
                ((BarcodeInputActivity) parent.handler.activity).enableSubmit();
            }
        }
    }
}
