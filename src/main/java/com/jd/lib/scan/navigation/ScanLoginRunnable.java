/*
 * Opens the scan-login screen by deep link. It passes the scanned key and a fromHistory flag in a
 * bundle and asks for a result with request code 1001. ScanNavigator.openScanLogin hands it to the
 * login helper's executeLoginRunnable instead of running it directly.
 */
package com.jd.lib.scan.navigation;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplink.DeepLink;
import com.weltetia.common.deeplink.DeepLinkUri;

final class ScanLoginRunnable implements Runnable {
	final String key;
	final boolean fromHistory;
	final Context context;
	ScanLoginRunnable(String key, boolean fromHistory, Context context) {
		this.key = key;
		this.fromHistory = fromHistory;
		this.context = context;
	}

    @Override
    public final void run() {
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putBoolean("fromHistory", fromHistory);
		DeepLinkUri.Builder builder = new DeepLinkUri.Builder().scheme("jingdong").host("scancodeloginactivity");
		// The context must be a BaseActivity for this cast, and 1001 is the request code passed
		// along with the launch.
		DeepLink.startActivityForResult((BaseActivity)context,builder.toString(), bundle, 1001);
    }
}
