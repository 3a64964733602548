package com.jd.lib.scan.barcode;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
		final BarcodeResultListener holder;
		final Intent intent;

		StartActivityRunnable(BarcodeResultListener holder, Intent intent) {
			this.holder = holder;
			this.intent = intent;
		}

		@Override
		public final void run() {
			// Starts the prepared intent from the activity that owns the handler.
			holder.owner.activity.startActivity(intent);
		}
	}
