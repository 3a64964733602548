/*
 * Click listener that closes the ScanTipsDialog it was built with; ScanTipsDialog attaches one to
 * its tips image.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.widget;

import android.view.View;

/**
 * 点击关闭
 */
final class DismissClickListener implements View.OnClickListener {

    final ScanTipsDialog dialog;

    DismissClickListener(ScanTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
