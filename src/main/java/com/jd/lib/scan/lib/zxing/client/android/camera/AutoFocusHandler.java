/*
 * Relays a camera auto-focus result, boxed as the message object, to a handler registered through
 * setHandler before each focus request.
 */
package com.jd.lib.scan.lib.zxing.client.android.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.weltetia.corelib.utils.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int message;

    final void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    public final void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
        	// Deliver the focus result to the handler after 1.5 seconds
            Message message = handler.obtainMessage(this.message, success);
            handler.sendMessageDelayed(message, 1500L);
            // Clearing the handler makes each registration single-use. A later callback with no
            // fresh setHandler call sends nothing and only logs when debug logging is on.
            handler = null;
        } else if (Log.D) {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
