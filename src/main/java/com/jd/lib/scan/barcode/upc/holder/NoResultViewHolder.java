/*
 * Holds the row shown when a scan finds no result. Binding gives the button text a rounded solid
 * red background and makes the whole row open the capture screen through NoResultClickListener.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.base.BaseViewHolder;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;

public final class NoResultViewHolder extends BaseViewHolder {

    private SimpleDraweeView bannerImage;
    private TextView noteText;
    private TextView buttonText;

    public NoResultViewHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.iv_upc_banner);
        noteText = itemView.findViewById(R.id.tv_note);
        buttonText = itemView.findViewById(R.id.tv_btn);
    }

    @Override
    public void bind(Context context, PhotoBuyProductEntity data) {
        CaptureUtils.setRoundBackground(buttonText,0xffff0000,new int[]{ScreenUtil.scale750(54),ScreenUtil.scale750(54),ScreenUtil.scale750(54),ScreenUtil.scale750(54)},new int[]{0, 0, 0, 0});
        // The listener is set on itemView, so tapping anywhere in the row, not only on the button
        // text, starts the capture screen.
        itemView.setOnClickListener(new NoResultClickListener(this, context));
    }

}
