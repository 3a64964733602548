/*
 * Click handler that leaves manual barcode input: it sends the "ScanManual_ScanMode" tracking
 * event naming CaptureActivity, then finishes the input activity.
 */
package com.jd.lib.scan.barcode;

import android.view.View;

import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SwitchToCaptureClickListener implements View.OnClickListener {
  final BarcodeInputActivity activity;

  SwitchToCaptureClickListener(BarcodeInputActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    JDMtaUtils.sendCommonData(activity.getBaseContext(), "ScanManual_ScanMode", "", "",
        activity.getBaseContext(), "", CaptureActivity.class, "");
    // Only finishes this activity; no capture screen is started here.
    activity.finish();
  }
}
