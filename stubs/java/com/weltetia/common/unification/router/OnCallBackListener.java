// Stand-in for the host app's router callback.
package com.weltetia.common.unification.router;

public interface OnCallBackListener {
    void onComplete();

    void onError(int errorCode, String message);
}
