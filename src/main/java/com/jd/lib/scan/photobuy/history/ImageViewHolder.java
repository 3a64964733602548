/*
 * Shows one history thumbnail and turns a tap into a new photo search. bind builds the download
 * URL from the record's stored image path, then starts the load with an ImageLoadListener that
 * writes the finished bitmap back into this holder. It also registers both the thumbnail and the
 * search icon for clicks. onClick compresses that bitmap and starts PhotoBuyActivity with the
 * bytes and the record's mainBodyRectangle, or shows a toast when compression produces no bytes.
 */
package com.jd.lib.scan.photobuy.history;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.control.AlbumPhotoManager;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.entity.PhotobuyRecord;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

public final class ImageViewHolder extends BaseHistoryViewHolder implements View.OnClickListener {

    private String path;
    private PhotobuyRecord record;
    private SimpleDraweeView thumbView;
    private SimpleDraweeView searchView;

    /**
     * Reset on every click; null afterwards means no compressed image is available to send.
     */
    private byte[] imageBytes;
    private AlbumPhotoManager capture = AlbumPhotoManager.getInstance();
    /**
     * Written by ImageLoadListener when a load completes; it stays null until then.
     */
    Bitmap bitmap;

    public ImageViewHolder(View itemView, String path) {
        super(itemView);
        this.path = path;
        thumbView = (SimpleDraweeView) itemView.findViewById(R.id.iv_history_img);
        searchView = (SimpleDraweeView) itemView.findViewById(R.id.iv_search);
    }

    public final void bind(final PhotobuyRecord record) {
        if (record != null) {
            this.record = record;
            // The earlier record's picture goes; this record's comes with its load.
            bitmap = null;
            String url = "https://images.example/img/" + record.imageUrl;//记录中存的是图片的path无法直接所以需要重新提供域名进行拼接，用于下载
            JDImageUtils.displayImage(url, thumbView, new JDDisplayImageOptions()
                    .setPlaceholder(2), new ImageLoadListener(this));
            thumbView.setOnClickListener(this);
            searchView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        // Both views share this listener, so the id check limits the handling to those two views.
        if (view.getId() == R.id.iv_history_img || view.getId() == R.id.iv_search) {
            Intent intent = new Intent(itemView.getContext(), PhotoBuyActivity.class);
            imageBytes = null;
            // Compression runs only if the manager instance exists. A failed or skipped
            // compression leaves imageBytes null, which leads to the toast branch.
            if (capture != null && capture.compressImage(AlbumPhotoManager.bitmapToPng(bitmap), false, 1, false)) {
                imageBytes = capture.getCompressedImage();
            }
            if (imageBytes == null) {
                ToastUtils.shortToast(itemView.getContext().getString(R.string.history_picture_loader_failed));
            } else {
                intent.putExtra("bmpByte", imageBytes);
                intent.putExtra("srcType", 99);
                intent.putExtra("mainBodyRectangle", record.mainBodyRectangle);
                intent.putExtra("path", path);
                itemView.getContext().startActivity(intent);
            }
            // 点击历史图片的埋点
            JDMtaUtils.onClickWithPageId(itemView.getContext(), "CameraPurchase_HistoryPhoto", this.getClass().getName(), "SearchHistory_Main");
        }
    }
}
