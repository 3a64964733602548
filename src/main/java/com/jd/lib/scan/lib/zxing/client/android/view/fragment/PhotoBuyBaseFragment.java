/*
 * Base fragment for the photo-purchase screens that holds the shared album-photo manager and the
 * independent-entry flag, and forwards showing and hiding of the recent-photo tips to that
 * manager. Subclasses must set isIndependent before calling showAlbumTips, because the flag is
 * copied into the manager on each call.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.scan.lib.zxing.client.android.control.AlbumPhotoManager;
import com.weltetia.cleanmvp.ui.BaseFragment;

/**
 * 拍照购页面的基类
 *
 */
public class PhotoBuyBaseFragment extends BaseFragment {

    protected AlbumPhotoManager photoManager;
    // 是否为独立的拍照购入口，这样拍照的逻辑就会有一些差别
    protected boolean isIndependent;


    public PhotoBuyBaseFragment() {
        photoManager = AlbumPhotoManager.getInstance();
    }

    /**
     * Default key handling consumes no key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * 添加最近照片提示等
     */
    protected final void showAlbumTips(RelativeLayout container, View anchor, int source) {
        photoManager.setSource(source);
        photoManager.setIndependent(isIndependent);
        photoManager.showRecentAlbumTips(getActivity(), container, anchor);
    }

    /**
     * 处理surfaceDestroyed，隐藏提示
     */
    protected final void hideAlbumTips() {
        photoManager.hideTips();
    }

}
