/*
 * Runnable for one product image. Its run method starts loading the URL through JDImageUtils and
 * passes in an ImageLoadListener that reads this task's activity, URL and product.
 */
package com.jd.lib.scan.color;

import com.weltetia.common.entity.JDColorProductModel;
import com.weltetia.common.utils.JDImageUtils;

/**
 * 图像加载任务
 */
final class ImageLoadRunnable implements Runnable {

    final CameraActivity activity;
    final String imageUrl;
    final JDColorProductModel product;

    /**
     * 图像加载任务
     *
     * @param activity 拍照搜索界面
     * @param imageUrl 图像地址
     * @param product  商品
     */
    ImageLoadRunnable(CameraActivity activity, String imageUrl, JDColorProductModel product) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.product = product;
    }

    @Override
    public final void run() {
        JDImageUtils.loadImage(this.imageUrl, new ImageLoadListener(this));
    }

}
