/*
 * Dialog with a style chosen by the caller that shows the photobuy_scan_tips layout; a click on
 * its iv_tips view closes it through DismissClickListener.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jd.lib.scan.R;

/**
 * 显示扫码基础提示
 */
public final class ScanTipsDialog extends Dialog {

    public ScanTipsDialog(@NonNull Context context, int styleId) {
        super(context, styleId);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.photobuy_scan_tips);
        // Must follow setContentView, because iv_tips only exists once the layout is set.
        findViewById(R.id.iv_tips).setOnClickListener(new DismissClickListener(this));
    }

}
