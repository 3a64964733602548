/*
 * Refreshes the photo-buy main bodies when posted; it keeps no state of its own and acts only
 * through PhotoBuyActivity's flag and methods.
 */
package com.jd.lib.scan.photobuy;

/**
 * 刷新主体：添加多主体的标记点，主体框动画到当前主体
 */
final class MainBodyRefreshTask implements Runnable {
    final PhotoBuyActivity activity;

    MainBodyRefreshTask(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The points are added once per photo; a later refresh only moves the crop box.
        if (!activity.mainBodyPointsReady) {
            activity.addMainBodyPoints();
        }
        activity.animateToMainBody();
    }
}
