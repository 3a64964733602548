/*
 * Shows the raw content of a scanned BarcodeRecord in a dialog that back and outside taps can't
 * close. The user must pick cancel, handled by ResultCancelListener, or copy, handled by
 * CopyResultClickListener. Both listeners keep this object to reach the handler's activity and the
 * record.
 */
package com.jd.lib.scan.barcode;

import android.app.AlertDialog;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.R;
import com.weltetia.common.entity.BarcodeRecord;

final class ResultDialogRunnable implements Runnable {
		final BarcodeScanHandler handler;
		final BarcodeRecord result;

		ResultDialogRunnable(BarcodeScanHandler handler, BarcodeRecord result) {
			this.handler = handler;
			this.result = result;
		}

		@Override
		public final void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(handler.activity);
			builder.setCancelable(false);
			builder.setTitle(ResourceIds.ScanStrings.scan_result_title);
			builder.setMessage(result.content);
			builder.setNegativeButton(R.string.cancel, new ResultCancelListener(this));
			builder.setPositiveButton(ResourceIds.ScanStrings.copy_result, new CopyResultClickListener(this));
			builder.show();
		}
	}
