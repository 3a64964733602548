package com.jd.lib.scan.barcode;

final class NotifyAdapterRunnable implements Runnable {
		final BarcodeLookupCallback holder;
		NotifyAdapterRunnable(BarcodeLookupCallback holder){
			this.holder = holder;
		}
		@Override
		public final void run() {
			// Refreshes the handler callback's list data.
			holder.handler.callback.notifyDataSetChanged();
		}
	}
