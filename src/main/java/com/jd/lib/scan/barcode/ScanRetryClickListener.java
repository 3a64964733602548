/*
 * Closes the dialog and then lets the screen that opened it accept input again: the capture screen
 * resumes scanning, or the manual entry screen turns its submit back on.
 */
package com.jd.lib.scan.barcode;

import android.content.DialogInterface;

import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;

final class ScanRetryClickListener
  implements DialogInterface.OnClickListener
{
  final ExternalLinkDialogRunnable owner;

  ScanRetryClickListener(ExternalLinkDialogRunnable owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // Skipped entirely while the capture screen's keepScanPaused flag equals 1.
    if (CaptureActivity.keepScanPaused != 1)
    {
      if (this.owner.listener.owner.activity instanceof CaptureActivity)
        ((CaptureActivity)this.owner.listener.owner.activity).resumeScanIfPossible();
      else if ((this.owner.listener.owner.activity instanceof BarcodeInputActivity))
        ((BarcodeInputActivity)this.owner.listener.owner.activity).enableSubmit();
    }
  }
}
