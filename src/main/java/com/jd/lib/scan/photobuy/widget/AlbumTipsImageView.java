/*
 * Shows a photo thumbnail in a fixed 90 by 120 dp box, inflated from one of two layouts depending
 * on the type passed in. Callers store a bitmap with setBitmap and then push it to the image with
 * updateImage. Taps on the image go to an AlbumTipsClickListener that gets this view and page
 * labels picked by type. searchAlbumPhoto starts a photo search with the photo held by the shared
 * AlbumPhotoManager, or shows a toast when there is none.
 */
package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.config.ScanParamHolder;
import com.jd.lib.scan.lib.zxing.client.android.control.AlbumPhotoManager;
import com.jd.lib.scan.lib.zxing.client.android.control.PhotoSearchHelper;
import com.weltetia.common.BaseActivity;
import com.weltetia.sdk.jdtoast.ToastUtils;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 相册提示缩略图
 */
public class AlbumTipsImageView extends LinearLayout {

    /**
     * Shared singleton: searchAlbumPhoto reads its photo, mode and source at call time, so
     * whatever last set them decides the search.
     */
    AlbumPhotoManager captureSession = AlbumPhotoManager.getInstance();
    /**
     * 图片
     */
    private Bitmap bitmap;

    /**
     * 预览图
     */
    private ImageView imageView;

    Context context;

    public AlbumTipsImageView(Context context, int type) {
        this(context, null, type);
    }

    public AlbumTipsImageView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        this.context = context;
        int layout = R.layout.album_tips_image_layout;
        // Only type 1 picks the upward layout; every other value keeps the default one.
        if (type == 1) {
            layout = R.layout.album_tips_image_layout_upward;
        }
        View parentView = LayoutInflater.from(context).inflate(layout, null);
        // The size is fixed in dp because inflate got a null parent, so the inflated root's own
        // layout params are not applied.
        LayoutParams layoutParams = new LayoutParams(DPIUtil.dip2px(90), DPIUtil.dip2px(120));
        addView(parentView, layoutParams);
        imageView = (ImageView) findViewById(R.id.iv_album_tips_img);
        String pageType = "Scan_PV";
        String pageId = "Scan_Photo";
        // Labels split on zero instead: type 0 gets the scan labels, and any nonzero type,
        // including 1, gets the shutter labels.
        if (type != 0) {
            pageType = "Camera_Shutter";
            pageId = "CameraShutter_SearchAdvice";
        }


        imageView.setOnClickListener(new AlbumTipsClickListener(this, context, pageId, pageType));
    }

    /**
     * Only stores the bitmap; nothing changes on screen until updateImage is called.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 更新图片
     */
    public final void updateImage() {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 用当前相册图片发起搜索，没有图片时提示
     */
    void searchAlbumPhoto() {
        if (captureSession.getPhoto() != null) {
            // Mode 0 searches with the fixed arguments "4" and 5. Any other mode passes the scan
            // parameter, plus "1" and 8 for the default source or "2" and 2 otherwise. Both casts
            // require the context to be a BaseActivity.
            if (captureSession.getMode() == 0) {
                PhotoSearchHelper.with((BaseActivity) context).search(captureSession.getPhoto(), "4", 5);
            } else {
                PhotoSearchHelper.with((BaseActivity) context)
                        .search(captureSession.getPhoto(), ScanParamHolder.getInstance().getParam(),
                                captureSession.isDefaultSource() ? "1" : "2",
                                captureSession.isDefaultSource() ? 8 : 2);
            }
        } else {
            ToastUtils.shortToast(context, R.string.camera_picture_illegal);
        }
    }
}
