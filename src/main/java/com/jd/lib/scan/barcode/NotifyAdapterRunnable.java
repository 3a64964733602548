package com.jd.lib.scan.barcode;

final class NotifyAdapterRunnable implements Runnable {
		final BarcodeResultListener holder;
		NotifyAdapterRunnable(BarcodeResultListener holder){
			this.holder = holder;
		}
		@Override
		public final void run() {
			// Refreshes the handler callback's list data.
			holder.owner.resultCallback.notifyDataSetChanged();
		}
	}
