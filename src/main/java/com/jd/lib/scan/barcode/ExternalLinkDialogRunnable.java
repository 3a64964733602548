package com.jd.lib.scan.barcode;

import android.app.AlertDialog;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.R;

/**
 * Shows the external-link confirmation with the URL on its own line. The dialog cannot be
 * cancelled by back or by an outside tap, so only its buttons close it.
 */
final class ExternalLinkDialogRunnable implements Runnable
{
    final BarcodeResultListener listener;
    final String url;

    ExternalLinkDialogRunnable(BarcodeResultListener paramBarcodeResultListener, String paramString)
    {
        this.listener = paramBarcodeResultListener;
        this.url = paramString;
    }

    @Override
    public final void run()
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.listener.owner.activity);
        localBuilder.setCancelable(false);
        localBuilder.setTitle(ResourceIds.ScanStrings.externalLinkTitle);
        localBuilder.setMessage(this.listener.owner.activity.getString(ResourceIds.ScanStrings.externalLinkMessage) + "\n" + this.url);
        localBuilder.setNegativeButton(R.string.cancel, new ScanRetryClickListener(this));
        localBuilder.setPositiveButton(ResourceIds.ScanStrings.openLink, new OpenLinkClickListener(this));
        localBuilder.show();
    }
}
