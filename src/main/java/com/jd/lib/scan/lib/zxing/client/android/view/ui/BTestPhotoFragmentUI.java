package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jd.lib.scan.R;

/**
 * 拍照购 UI
 */
public class BTestPhotoFragmentUI extends BasePhotoFragmentUI {

    /**
     * Inflates the test B photo-buy layout with this view as root, so its children attach here.
     */
    public BTestPhotoFragmentUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_photobuy_test_b,this);
    }
}
