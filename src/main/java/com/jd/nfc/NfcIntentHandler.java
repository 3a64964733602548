/*
 * Checks an anti-counterfeit tag in three steps on the calling thread. It reads the uid over NfcV,
 * then posts the uid with the app id and location to authUrl. When that reply has both a uid and
 * an auth token, it posts them to the sibling "token" address. Only an SsoResult with a successUrl
 * opens a page; every other outcome, a thrown exception included, ends as a toast. Both the toast
 * and the page are posted to the main looper.
 */
package com.jd.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jd.auth.AuthInfo;
import com.jd.auth.AuthResult;
import com.jd.auth.BaseResult;
import com.jd.auth.SsoResult;
import com.jd.auth.TokenRequest;
import com.jd.hex.HexUtils;
import com.jd.lib.scan.R;
import com.jd.nfc.icode.IcodeTagReader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 防伪标签验证：读出ICode(NfcV)标签的uid，交给鉴权服务验证，并提示结果
 */
public final class NfcIntentHandler {

	private final static String TAG = NfcIntentHandler.class.getSimpleName();

	/**
	 * Applied separately to connecting and to reading each post.
	 */
	private static final int TIMEOUT_MS = 10000;

	private NfcIntentHandler() {
	}

	/**
	 * Runs on a worker thread, since it waits for the network. The tag's uid goes to the service
	 * at authUrl together with the caller (appId) and the location; its auth token is traded for
	 * an SsoResult whose successUrl is opened. Any failure is shown as a toast.
	 */
	public static void handleIntent(Context context, Intent intent, double latitude, double longitude,
			String appId, String authUrl) {
		// A null intent or a missing EXTRA_TAG leaves tag null, and NfcV.get gives null for a tag
		// without NfcV tech; both end at the same toast.
		Tag tag = intent == null ? null : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		NfcV nfcV = tag == null ? null : NfcV.get(tag);
		if (nfcV == null) {
			// Only ICode (ISO 15693) tags carry the anti-counterfeit data.
			show(context, context.getString(R.string.nfc_no_support_fangwei));
			return;
		}

		String uid;
		// Declared outside the try so the finally can close the connection whether getUid returns
		// or throws; the tag is released before any network call starts.
		TagUidReader reader = null;
		try {
			// the reader's commands need an open connection
			nfcV.connect();
			reader = new TagUidReader(nfcV);
			uid = reader.getUid();
		} catch (Exception e) {
			// a tag gone before the connect; ids shorter than 8 bytes are not ICode ids
			Log.w(TAG, "tag not readable: " + e);
			uid = null;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		// A null uid covers both a read failure and an all-zero uid, so both show the same toast
		// as a tag without NfcV.
		if (uid == null) {
			show(context, context.getString(R.string.nfc_no_support_fangwei));
			return;
		}
		Log.i(TAG, "tag uid: " + uid);

		AuthInfo authInfo = new AuthInfo();
		authInfo.uid = uid;
		BaseResult result;
		try {
			JSONObject request = AuthInfo.toJson(authInfo);
			// The body is AuthInfo's JSON with appId, latitude and longitude added beside its own
			// fields.
			request.put("appId", appId);
			request.put("latitude", latitude);
			request.put("longitude", longitude);
			AuthResult auth = AuthResult.fromJson(post(authUrl, request));
			result = auth;
			// Without both a uid and a token, the AuthResult stays the result, and its errorDesc
			// or errorCode becomes the toast.
			if (!TextUtils.isEmpty(auth.uid) && !TextUtils.isEmpty(auth.authToken)) {
				// the auth token buys the sso answer with the page to show, at "token" beside authUrl
				TokenRequest tokenRequest = new TokenRequest();
				tokenRequest.uid = auth.uid;
				tokenRequest.authToken2 = auth.authToken;
				// URL resolution replaces the last path segment: a path of /api/auth resolves to
				// /api/token, and /api/ also resolves to /api/token.
				result = SsoResult.fromJson(post(new URL(new URL(authUrl), "token").toString(),
						TokenRequest.toJson(tokenRequest)));
			}
		} catch (Exception e) {
			Log.w(TAG, "auth request failed: " + e);
			// Network, HTTP and JSON failures all land here; e.toString() becomes errorDesc, so
			// the toast shows the exception class and message.
			result = new AuthResult();
			result.errorDesc = e.toString();
		}

		// An SsoResult with an empty successUrl falls through to the toast like any failure.
		if (result instanceof SsoResult && !TextUtils.isEmpty(((SsoResult) result).successUrl)) {
			open(context, ((SsoResult) result).successUrl);
		} else {
			// errorDesc is used when it is not empty; otherwise the code is shown as a number,
			// e.g. errorCode 4 with no description shows "4".
			String reason = TextUtils.isEmpty(result.errorDesc) ? String.valueOf(result.errorCode) : result.errorDesc;
			show(context, context.getString(R.string.nfc_auth_failed, reason));
		}
	}

	/**
	 * Posts the JSON body and parses the reply as a JSON object.
	 */
	private static JSONObject post(String address, JSONObject body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int code = connection.getResponseCode();
			// For 4xx and 5xx replies the body is read from the error stream, so a service error
			// reply is still parsed. A null stream leaves the reply empty, and the JSONObject
			// constructor then throws.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					reply.write(buffer, 0, len);
				}
				in.close();
			}
			// A body that is not a JSON object throws JSONException, which handleIntent turns into
			// a failure toast.
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The success page: the sso answer's successUrl, opened on the main thread.
	 */
	private static void open(final Context context, final String url) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
				// activity.
				if (!(context instanceof Activity)) {
					page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(page);
			}
		});
	}

	private static void show(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The tag's uid as the system-info reply gives it (IcodeTagReader keeps it in tagInfo).
	 */
	private static final class TagUidReader extends IcodeTagReader {

		TagUidReader(NfcV v) {
			super(v);
		}

		/**
		 * Null when the tag gave no system info (the uid stays all zeros).
		 */
		String getUid() {
			// Any non-zero byte makes the whole array the uid with its leading zeros kept, e.g.
			// bytes 00 01 give "0001".
			for (byte b : tagInfo.uid) {
				if (b != 0) {
					return HexUtils.bytesToHex(tagInfo.uid);
				}
			}
			return null;
		}

		void close() {
			try {
				// Errors from close are ignored, so a tag already gone cannot change the outcome
				// of the read.
				nfcV.close();
			} catch (Exception e) {
				// already closed
			}
		}
	}
}
