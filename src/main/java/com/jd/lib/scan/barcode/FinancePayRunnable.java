/*
 * Keeps the result listener and the url until it runs, then opens the url with the activity of
 * listener.owner as context; the url is passed on without any check.
 */
package com.jd.lib.scan.barcode;

import com.jd.lib.scan.router.ItemRouter;

/**
 * Run by the login helper once the user is signed in: opens the pay link of a FinancePay result.
 */
final class FinancePayRunnable implements Runnable {
    final BarcodeResultListener listener;
    final String url;

    FinancePayRunnable(BarcodeResultListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public final void run() {
        ItemRouter.openUrl(listener.owner.activity, url);
    }
}
