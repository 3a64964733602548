package com.jd.lib.scan.barcode;

import android.content.DialogInterface;

import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;

final class InfoErrorCancelListener implements DialogInterface.OnClickListener{
    final InfoErrorDialogRunnable parent;

    InfoErrorCancelListener(InfoErrorDialogRunnable infoErrorDialogRunnable){
        parent = infoErrorDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Unless CaptureActivity.keepScanPaused is 1, closing the error resumes the owning screen: scanning on a
        // capture screen, enableSubmit on the input screen.
        if(CaptureActivity.keepScanPaused != 1){
            if(parent.owner.activity instanceof CaptureActivity){
                ((CaptureActivity) parent.owner.activity).resumeScanIfPossible();
            } else if(parent.owner.activity instanceof BarcodeInputActivity){
                ((BarcodeInputActivity) parent.owner.activity).enableSubmit();
            }
        }
    }
}
