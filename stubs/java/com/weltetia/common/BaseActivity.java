// Stand-in for the host app's base activity: a support FragmentActivity with a main-thread
// handler for posted work (dropped when it is destroyed), the shared request pool, safe starts,
// a translucent status bar on request and a page view on resume unless isUseBasePV is off.
package com.weltetia.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class BaseActivity extends FragmentActivity implements IMyActivity {
    private static final String TAG = "BaseActivity";

    protected boolean statusBarTransparentEnable;
    protected boolean statusBarTintEnable;
    protected boolean isUseBasePV = true;
    private String pageId = "";
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (statusBarTransparentEnable && Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUseBasePV) {
            JDMtaUtils.sendPagePv(this, getClass().getName(), "", pageId, "");
        }
    }

    @Override
    protected void onDestroy() {
        mainThreadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public BaseActivity getThisActivity() {
        return this;
    }

    public Handler getHandler() {
        return mainThreadHandler;
    }

    public void post(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    public void post(Runnable runnable, int delayMillis) {
        mainThreadHandler.postDelayed(runnable, delayMillis);
    }

    public HttpGroup getHttpGroupaAsynPool() {
        return HttpGroupUtils.getHttpGroupaAsynPool();
    }

    public void startActivityNoException(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startActivity failed: " + e);
        }
    }

    public void startActivityForResultNoException(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "startActivityForResult failed: " + e);
        }
    }

    /** The given view closes this screen. */
    public void setTitleBack(ImageView backView) {
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** The page id that the page view of this screen is reported with. */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getStatusHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
