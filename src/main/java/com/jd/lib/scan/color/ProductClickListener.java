/*
 * Click handler for the product views. It passes the product model that CameraHandler stored as
 * the view's tag to the activity's openProduct; a view with no tag set passes null.
 */
package com.jd.lib.scan.color;

import android.view.View;

import com.weltetia.common.entity.JDColorProductModel;
import com.weltetia.corelib.utils.Log;

/**
 * 拍照搜索商品点击监听器
 */
final class ProductClickListener implements View.OnClickListener {

    /**
     * 拍照搜索界面
     */
    final CameraActivity activity;

    /**
     * 构造函数
     *
     * @param activity 拍照搜索界面
     */
    ProductClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (Log.D) {
            Log.d(CameraActivity.TAG, "onClickListener v -->> " + v.getId());
        }

        JDColorProductModel pro = (JDColorProductModel) v.getTag();
        activity.openProduct(pro);
    }

}
