/*
 * Last step of the post-login chain: runs the saved record through the scan handler again, with no
 * callback adapter, only when its source is "History".
 */
package com.jd.lib.scan.barcode;

final class HistoryRecordRunnable implements Runnable {
  final PostLoginRunnable postLoginTask;

  HistoryRecordRunnable(PostLoginRunnable postLoginTask) {
    this.postLoginTask = postLoginTask;
  }

  @Override
  public final void run() {
    // equals is called on source, so source must be non-null here.
    if (postLoginTask.loginTask.source.equals("History")) {
      postLoginTask.loginTask.scanHandler.scanWithCallback(postLoginTask.loginTask.record,
          postLoginTask.loginTask.source, null);
    }
  }
}
