/*
 * Only the error path acts: any error code and any message lead to postEmptyResult on
 * listener.owner, the scan handler, and neither value is read.
 */
package com.jd.lib.scan.barcode;

import com.weltetia.common.unification.router.OnCallBackListener;

/**
 * The router's answer to a jdroute result. A route that could not open shows the "no information"
 * dialog, whose button resumes scanning.
 */
final class RouteCallbackListener implements OnCallBackListener {
    final BarcodeResultListener listener;

    RouteCallbackListener(BarcodeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        // the routed screen is open; nothing is left to do here
    }

    @Override
    public final void onError(int errorCode, String message) {
        BarcodeScanHandler.postEmptyResult(listener.owner);
    }
}
