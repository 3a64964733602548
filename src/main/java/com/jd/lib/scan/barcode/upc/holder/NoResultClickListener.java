/*
 * Tap handler for the no-result row that reopens the capture screen through DeepLinkScanHelper,
 * passing position 1 in the bundle. The stored context must be an IMyActivity, or the cast in
 * onClick throws ClassCastException.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.weltetia.common.deeplinkhelper.DeepLinkScanHelper;
import com.weltetia.common.frame.IMyActivity;

final class NoResultClickListener implements View.OnClickListener {
    NoResultClickListener(NoResultViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        DeepLinkScanHelper.startCaptureActivity((IMyActivity) context, bundle);
    }

    final NoResultViewHolder holder;
    final Context context;
}
