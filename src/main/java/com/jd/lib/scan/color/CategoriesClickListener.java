/*
 * Click handler that opens the category selection screen from the camera activity, then sends a
 * Scan_Classify tracking event through JDMtaUtils.
 */
package com.jd.lib.scan.color;

import android.view.View;

import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 进入自选分类界面
 */
final class CategoriesClickListener implements View.OnClickListener {

    final CameraActivity activity;

    /**
     * 进入自选分类界面
     *
     * @param activity 拍照搜索界面
     */
    CategoriesClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The screen is started before the event is sent, and the event names the selection
        // screen's class.
        CategoriesSelectionActivity.start(activity);

        //【拍照搜索】【相机】【reach】Scan_Classify自选分类入口
        JDMtaUtils.sendCommonData(activity.getBaseContext(), "Scan_Classify", "", "", activity.getBaseContext(), "", CategoriesSelectionActivity.class, "");
    }

}
