/*
 * Keeps an application's context, location, app id and auth URL with the device's default NFC
 * adapter. It passes each scanned-tag intent, together with those stored values, to
 * NfcIntentHandler. It can also turn off foreground dispatch on the adapter, but only when the
 * context is an Activity.
 */
package com.jd.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.util.Log;

import com.jd.nfc.NfcIntentHandler;

/**
 * NFC适配类
 */
public class NfcHelper {

	private final static String TAG = NfcHelper.class.getSimpleName();
	
	private Context context;
	private double latitude;
	private double longitude;
	private String appId;
	private String authUrl;
	private NfcAdapter adapter;
	private final byte marker = 0x1d;

	/**
	 * 构造方法，传入所有参数
	 */
	public NfcHelper(Context context, double latitude, double longitude, String appId, String authUrl) {
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
		this.appId = appId;
		this.authUrl = authUrl;
		// Null on devices without NFC; stopForegroundDispatch then does nothing.
		this.adapter = NfcAdapter.getDefaultAdapter(context);
	}
	
	/**
	 * 停止前台分发
	 */
	public final void stopForegroundDispatch() {
		// Foreground dispatch can only be disabled against an Activity, so a plain Context, like a
		// missing adapter, makes this call do nothing.
		if (adapter != null && context instanceof Activity) {
			adapter.disableForegroundDispatch((Activity) context);
		}
	}
	
	/**
	 * 处理扫到标签的Intent
	 */
	public final void processIntent(Intent intent) {
		// The location, app id and auth URL given at construction are forwarded unchanged with
		// every intent.
		Log.i(TAG, "----enter NFcAdapterUtil processIntent");
		
		/*
		 * 这里处理数据读取
		 */
		NfcIntentHandler.handleIntent(context, intent, latitude, longitude, appId, authUrl);
	}
	
	/*
	 * 支持的NFC技术类型
	 */
	String[][] techClasses = new String[][] {
		{ "android.nfc.tech.MifareClassic" }, 		{ "android.nfc.tech.MifareUltralight" },
		{ "android.nfc.tech.NfcA" },				{ "android.nfc.tech.NfcF" },
		{ "android.nfc.tech.Ndef" },				{ "android.nfc.tech.NfcV" },
		{ "android.nfc.tech.NfcB" }};
}
