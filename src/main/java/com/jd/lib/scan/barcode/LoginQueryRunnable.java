/*
 * Holds a scan handler, a source and a record. When run, it hands a PostLoginRunnable to the login
 * helper along with the login tip string. That runnable posts a HistoryRecordRunnable, which
 * rescans the record when it came from history.
 */
package com.jd.lib.scan.barcode;

import com.jd.lib.scan.ResourceIds.ScanStrings;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.login.LoginUserHelper;

// 登录后查询商品线程
final class LoginQueryRunnable implements Runnable {
  final String source;
  final BarcodeRecord record;
  final BarcodeScanHandler scanHandler;

  LoginQueryRunnable(BarcodeScanHandler scanHandler, String source, BarcodeRecord record) {
    this.scanHandler = scanHandler;
    this.source = source;
    this.record = record;
  }

  @Override
  public final void run() {
    PostLoginRunnable loginTask = new PostLoginRunnable(this);
    LoginUserHelper.getInstance().executeLoginRunnable(scanHandler.activity, loginTask,
        scanHandler.activity.getString(ScanStrings.loginTip), false);
  }
}
