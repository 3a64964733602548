/*
 * Click handler for the return button on the category selection screen; all of its behaviour is in
 * the activity's goBack.
 */
package com.jd.lib.scan.color;

import android.view.View;

/**
 * 返回按钮
 */
final class ReturnClickListener implements View.OnClickListener {

    /**
     * 商品分类选择界面
     */
    final CategoriesSelectionActivity activity;

    /**
     * 构造函数，返回按钮
     *
     * @param activity 商品分类选择界面
     */
    ReturnClickListener(CategoriesSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goBack();
    }

}
