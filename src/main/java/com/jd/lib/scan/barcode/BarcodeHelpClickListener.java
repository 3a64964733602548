/*
 * Shows a help dialog when the view it is attached to is clicked. Both dialog buttons get
 * listeners built around this object, so they reach the same BarcodeActivity through its activity
 * field.
 */
package com.jd.lib.scan.barcode;

import android.app.AlertDialog;
import android.view.View;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.R;

final class BarcodeHelpClickListener implements View.OnClickListener {
		final BarcodeActivity activity;

		BarcodeHelpClickListener(BarcodeActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(ResourceIds.ScanStrings.help_dialog_title);
			builder.setMessage(ResourceIds.ScanStrings.help_dialog_message);
			builder.setNegativeButton(R.string.cancel, new HelpCancelClickListener(this));
			builder.setPositiveButton(ResourceIds.ScanStrings.help_dialog_confirm, new HelpConfirmClickListener(this));
			builder.show();
		}
	}
