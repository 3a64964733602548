package com.jd.lib.scan.lib.zxing.client.android.control;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.view.widget.ScanTipsDialog;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

/**
 * Singleton that shows the photo-buy tips dialog only while the shared preference flag is unset.
 */
public final class TipsManager {
    private static TipsManager instance;
    private ScanTipsDialog dialog;

    public static TipsManager getInstance() {
        if (instance == null)
            instance = new TipsManager();
        return instance;
    }

    private TipsManager() {
        super();
    }

    /**
     * The dialog is built with the first activity and reused. It sits at the top, offset down by
     * scale720(120). The flag is set right after show, so the tips never appear again.
     */
    public final void showTips(Activity activity) {
        if (!SharedPreferencesUtil.getBoolean("photobuyScanTipsHasShowed", false)) {
            if (dialog == null)
                dialog = new ScanTipsDialog(activity, R.style.TipsDialogStyle);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.y = ScreenUtil.scale720(120);
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setGravity(Gravity.TOP);
            dialog.show();
            SharedPreferencesUtil.putBoolean("photobuyScanTipsHasShowed", true);
        }
    }

    public final void dismissTips() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Drops the instance without dismissing its dialog.
     */
    public static void reset() {
        instance = null;
    }
}
