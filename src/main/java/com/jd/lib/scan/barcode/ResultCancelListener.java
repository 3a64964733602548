package com.jd.lib.scan.barcode;

import android.content.DialogInterface;

import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;

final class ResultCancelListener implements DialogInterface.OnClickListener{
	final ResultDialogRunnable parent;

	ResultCancelListener(ResultDialogRunnable resultDialogRunnable){
		parent = resultDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Unless CaptureActivity.keepScanPaused is 1, the owning screen is resumed: scanning on a capture screen,
		// enableSubmit on the input screen.
		if(CaptureActivity.keepScanPaused != 1){
			if(parent.handler.activity instanceof CaptureActivity) {
				((CaptureActivity) parent.handler.activity).resumeScanIfPossible();
			} else if(parent.handler.activity instanceof BarcodeInputActivity){
				((BarcodeInputActivity) parent.handler.activity).enableSubmit();
			}
		}
	}
}
