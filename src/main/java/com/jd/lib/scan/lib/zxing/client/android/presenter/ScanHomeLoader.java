/*
 * Builds the scanHome request and queues it on the activity's async pool. Its listener later feeds
 * tab data to the TabRedListener and a default text to CaptureUtils.
 */
package com.jd.lib.scan.lib.zxing.client.android.presenter;

import com.jd.lib.scan.lib.zxing.client.android.callback.TabRedListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * 调用 scanHome 获取 TAB 红点和默认文案
 */
public class ScanHomeLoader {

    public static final String TAG = "BundleScan_" + ScanHomeLoader.class.getSimpleName();
    /**
     * TAB红点
     */
    TabRedListener listener;

    /**
     * Supplies both the request pool and the posting target that ScanHomeListener uses for
     * TabRedDispatcher.
     */
    BaseActivity activity;

    public ScanHomeLoader(final BaseActivity activity, final TabRedListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Each call queues a new request; nothing here stops an earlier one.
     */
    public final void requestScanHome() {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setFunctionId("scanHome");
        httpSetting.setHost(Configuration.getPortalHost());
        httpSetting.setEffect(0);
        httpSetting.setListener(new ScanHomeListener(this));
        activity.getHttpGroupaAsynPool().add(httpSetting);
    }
}
