/*
 * Handles the confirm button of the external-link dialog. It parses the dialog's url and opens it
 * through CommonUtil.toBrowser. If parsing gives null, it shows a short failure toast in the
 * owner's activity instead. It then closes the dialog before the resume step.
 */
package com.jd.lib.scan.barcode;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.common.utils.CommonUtil;

final class OpenLinkClickListener implements DialogInterface.OnClickListener {
		/**
		 * Holds the url to open. Through its listener's owner, it also gives the activity used for
		 * the toast and for resuming.
		 */
		final ExternalLinkDialogRunnable linkDialog;

		OpenLinkClickListener(ExternalLinkDialogRunnable linkDialog) {
			this.linkDialog = linkDialog;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			Uri uri = Uri.parse(linkDialog.url);
			if (uri != null)
				CommonUtil.toBrowser(uri);
			else
				Toast.makeText(linkDialog.listener.owner.activity, linkDialog.listener.owner.activity.getString(ResourceIds.ScanStrings.open_link_failed), Toast.LENGTH_SHORT).show();
			// Dismiss runs after either branch, so the dialog closes whether or not the link was
			// opened.
			dialog.dismiss();
			// Scanning is only resumed when CaptureActivity.keepScanPaused is not 1: a capture screen gets
			// its scan restarted, the manual input screen gets submit enabled.
			if(CaptureActivity.keepScanPaused != 1){
                if(linkDialog.listener.owner.activity instanceof CaptureActivity) {
                    ((CaptureActivity) linkDialog.listener.owner.activity).resumeScanIfPossible();
                } else if(linkDialog.listener.owner.activity instanceof BarcodeInputActivity){
                    ((BarcodeInputActivity) linkDialog.listener.owner.activity).enableSubmit();
                }
			}
		}
	}
