/*
 * Binds one collocation entity into a grid cell: it loads the image, shows the formatted price or
 * hides the price view, and attaches an EntityClickListener that reads this holder's position when
 * clicked.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.photobuy.collocation.model.CollocationEntity;
import com.weltetia.common.utils.JDImageUtils;

public final class CollocationItemViewHolder extends CollocationViewHolder {
    /**
     * Package-visible so EntityClickListener can read it at click time; it holds whatever
     * setPosition last stored.
     */
    int position;
    private RelativeLayout rootLayout;
    private SimpleDraweeView imageView;// 图片
    private TextView priceView;// 图片价格

    public CollocationItemViewHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_one);
        priceView = (TextView) itemView.findViewById(R.id.tv_one_price);
    }

    /**
     * Item绑定
     *
     * @param entity 商品搭配实体类
     */
    public final void bind(CollocationEntity entity) {
        // A null entity leaves the cell's previous image, price and listener in place.
        if (entity == null) {
            return;
        }
        // Only viewType 257 switches the cell to a white background; other types keep whatever
        // background the cell already has.
        if (entity.viewType == 257) {
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        JDImageUtils.displayImage("https://images.example/img/" + entity.imgUrl, imageView);
        String price = CaptureUtils.formatDecimal(entity.price, "");
        // INVISIBLE rather than GONE, so an empty formatted price still keeps its space in the
        // layout.
        if (TextUtils.isEmpty(price)) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(itemView.getResources().getString(com.weltetia.common.R.string.yangjiao) + price);

        }
        // 设置图片点击监听
        imageView.setOnClickListener(new EntityClickListener(this, entity));
    }

    public final void setPosition(int position) {

        this.position = position;
    }
}
