/*
 * Passes each candidate point that ZXing reports during decoding on to the viewfinder view, which
 * receives it through addPossibleResultPoint.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.jd.lib.scan.lib.zxing.client.android.view.ViewfinderView;

final class ViewfinderResultPointCallback implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	public final void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}

}
