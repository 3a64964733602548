/*
 * Reads the url from the PopupShowRunnable that built the popup and hands it to the browser helper
 * as a parsed Uri; the popup itself is not touched here.
 */
package com.jd.lib.scan.barcode;

import android.net.Uri;
import android.view.View;

import com.weltetia.common.utils.CommonUtil;

/**
 * A tap on the external-link popup opens the link in the browser. The popup slides back and goes
 * on its own (PopupAnimateRunnable).
 */
final class ExternalLinkPopupClickListener implements View.OnClickListener {
    final PopupShowRunnable showTask;

    ExternalLinkPopupClickListener(PopupShowRunnable showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onClick(View view) {
        CommonUtil.toBrowser(Uri.parse(showTask.url));
    }
}
