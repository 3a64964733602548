package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.view.View;

import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Updates the tips image first and searches with the album photo. It then reports one of two
 * click events, depending on whether the capture session refreshed its scan fragment.
 */
final class AlbumTipsClickListener implements View.OnClickListener {

    final AlbumTipsImageView tipsView;
    final Context context;
    final String pageId;
    final String category;

    AlbumTipsClickListener(AlbumTipsImageView albumTipsImageView,
            Context context,
            String pageId,
            String category) {
        this.tipsView = albumTipsImageView;
        this.context = context;
        this.pageId = pageId;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        // 更新
        tipsView.updateImage();
        tipsView.searchAlbumPhoto();
        if(tipsView.captureSession.isIndependent()){
            JDMtaUtils.onClickWithPageId(context, "CameraIndependent_SearchAdvice", context.getClass().getName(), "Camera_Independent");
        } else {
            JDMtaUtils.onClickWithPageId(context, pageId, context.getClass().getName(), category);
        }
    }
}
