/*
 * Plain RelativeLayout base for the scan fragment views; subclasses inflate their own layouts into
 * it.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 扫一扫 UI
 */
public class BaseScanFragmentUI extends RelativeLayout {

    public BaseScanFragmentUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
