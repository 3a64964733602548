// Stand-in for the host app's toast helper (jdsdk): real Android toasts; calls without a Context
// use the application's.
package com.weltetia.jdsdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.weltetia.jdsdk.JdSdk;

public final class ToastUtils {
    private ToastUtils() {
    }

    private static Context app() {
        return JdSdk.getInstance().getApplicationContext();
    }

    public static void shortToast(String text) {
        shortToast(app(), text);
    }

    public static void shortToast(int resId) {
        shortToast(app(), resId);
    }

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToastInCenter(String text) {
        Toast toast = Toast.makeText(app(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
