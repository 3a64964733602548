/*
 * Starts a prepared intent from the activity of the listener's owner, wrapped as a Runnable so the
 * start can be queued and run later.
 */
package com.jd.lib.scan.barcode;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
		final BarcodeResultListener listener;
		final Intent intent;

		StartActivityRunnable(BarcodeResultListener listener, Intent intent) {
			this.listener = listener;
			this.intent = intent;
		}

		@Override
		public final void run() {
			listener.owner.activity.startActivity(intent);
		}
	}
