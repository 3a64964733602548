/*
 * Holds the banner row of the product list. Each bind sets a fixed note text at 12.5dp, loads the
 * banner image from a URL that ImageUrlProvider returns for the scan bundle config, and attaches a
 * BannerClickListener that carries the bound entity.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.base.BaseViewHolder;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.jfsprovider.ImageUrlProvider;

public final class BannerViewHolder extends BaseViewHolder {

    private SimpleDraweeView bannerImage;
    private TextView noteText;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.iv_upc_banner);
        noteText = itemView.findViewById(R.id.tv_note);
    }

    @Override
    public void bind(Context context, PhotoBuyProductEntity data) {
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
        noteText.setText("抱歉，没有找到相关结果");
        // The URL depends only on the context and two fixed keys, not on the bound data.
        String bannerImageUrl = ImageUrlProvider.getInstance().getImageUrl(itemView.getContext(),"aurabundle_scan.json", "upc_banner");
        JDImageUtils.displayImage(bannerImageUrl, bannerImage, new JDDisplayImageOptions().setPlaceholder(19));
        // A new listener is set on every bind, so when a holder is recycled its clicks follow the
        // entity it currently shows.
        bannerImage.setOnClickListener(new BannerClickListener(this, data));
    }

}
