/*
 * Tells the result callback held by the listener's owner that its data changed, wrapped as a
 * Runnable for posting.
 */
package com.jd.lib.scan.barcode;

final class NotifyAdapterRunnable implements Runnable {
		final BarcodeResultListener listener;
		NotifyAdapterRunnable(BarcodeResultListener listener){
			this.listener = listener;
		}
		@Override
		public final void run() {
			listener.owner.resultCallback.notifyDataSetChanged();
		}
	}
