/*
 * Scan fragment view for the A layout; it only inflates that layout into itself and adds nothing
 * to its base.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jd.lib.scan.R;

/**
 * 扫一扫 UI
 */
public class ATestScanFragmentUI extends BaseScanFragmentUI {

    public ATestScanFragmentUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_scan_test_a,this);
    }
}
