/*
 * Reaches the activity through listener.owner, the scan handler behind the result listener, and
 * builds and shows a dialog, so it has to run on the UI thread. Both buttons get this runnable,
 * which carries the url and the listener.
 */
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

    ExternalLinkDialogRunnable(BarcodeResultListener listener, String url)
    {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public final void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.owner.activity);
        builder.setCancelable(false);
        builder.setTitle(ResourceIds.ScanStrings.externalLinkTitle);
        // The warning text comes first and the url follows after a newline, so the link stands on
        // its own line under the warning.
        builder.setMessage(this.listener.owner.activity.getString(ResourceIds.ScanStrings.externalLinkMessage) + "\n" + this.url);
        // Cancel takes the common module's string (the imported R), while the title, message and
        // open button come from this module's ResourceIds.
        builder.setNegativeButton(R.string.cancel, new ScanRetryClickListener(this));
        builder.setPositiveButton(ResourceIds.ScanStrings.openLink, new OpenLinkClickListener(this));
        builder.show();
    }
}
