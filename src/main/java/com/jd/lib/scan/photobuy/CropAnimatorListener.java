/*
 * Moves the crop box one frame at a time. The animator's value becomes the box's right edge, and
 * the bottom edge follows from the target rectangle's height-to-width ratio, anchored at (startX,
 * startY). The box is mirrored around that start point, so it grows from it as a center with the
 * target's shape. The target comes from the activity's cropLeft, cropTop, cropRight and cropBottom
 * fields. Once the value equals cropRight, the exact target is set, and onCropFinished runs if
 * isCropFinished is still false.
 */
package com.jd.lib.scan.photobuy;

import android.animation.ValueAnimator;

/**
 * 裁剪动画监听器
 * 处理图片裁剪过程中的动画效果
 */
final class CropAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /** PhotoBuyActivity实例引用 */
    final PhotoBuyActivity activity;
    /** 起始点X坐标 */
    final int startX;
    /** 起始点Y坐标 */
    final int startY;

    /**
     * 构造函数
     * @param activity PhotoBuyActivity实例
     * @param startX 起始点X坐标
     * @param startY 起始点Y坐标
     */
    CropAnimatorListener(PhotoBuyActivity activity, int startX, int startY) {
        this.activity = activity;
        this.startX = startX;
        this.startY = startY;
    }

    /**
     * 动画更新回调方法
     * 根据动画的当前值更新裁剪区域的大小和位置
     * @param animation 当前正在执行的动画对象，包含动画的当前值
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 获取当前动画值，类型为Float，表示当前帧的动画进度值
        float value = (float) animation.getAnimatedValue();

        // 计算Y坐标的动画值 - 按目标裁剪区域的高宽比，根据X坐标变化计算对应的Y坐标
        // 公式：Y坐标 = (目标高度) * (当前X坐标 - 源X坐标) / (目标宽度) + 源Y坐标
        float animatedY = (activity.cropBottom - activity.cropTop) * (value - startX) / (activity.cropRight - activity.cropLeft) + startY;

        // 当X坐标达到目标右边界位置时，表示动画结束，此时设置最终的裁剪区域
        if (value == activity.cropRight) {
            // 设置裁剪区域为目标矩形
            activity.cropDragView.setCropRect(activity.cropLeft, activity.cropTop, activity.cropRight, activity.cropBottom, PhotoBuyActivity.scale);
            // 如果裁剪尚未完成
            if (!activity.isCropFinished) {
                // 处理裁剪完成后的逻辑
                PhotoBuyActivity.onCropFinished(activity);
            }
            // 如果不是终点状态（动画进行中）
        } else {
            // 以起始点为中心计算镜像坐标，更新裁剪区域
            int mirroredLeft = (int) (startX * 2 - value);
            // Example: take startX 100, startY 80, value 150 and a target twice as tall as it is
            // wide. animatedY is then 2 * 50 + 80 = 180, so the box spans 50 to 150 across and -20
            // to 180 down.
            int mirroredTop = (int) (startY * 2 - animatedY);
            int mirroredRight = (int) value;
            int mirroredBottom = (int) animatedY;

            // 设置镜像裁剪区域
            activity.cropDragView.setCropRect(mirroredLeft, mirroredTop, mirroredRight, mirroredBottom, PhotoBuyActivity.scale);
        }
    }
}
