/*
 * Finds its four views once in the constructor and registers itself as the row's click listener,
 * so one holder serves every entity it is bound to. bind copies the entity's sku into a field that
 * onClick reads later, so a tap opens the product bound last. The public constructor fixes the
 * source name, while the package constructor lets code in this package pass another one.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.base.BaseViewHolder;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.router.ItemRouter;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

/**
 * A scanned product row (floor 514): image, name and price. A tap opens the product, tagged with
 * the request the product came from.
 */
public class ProductViewHolder extends BaseViewHolder implements View.OnClickListener {

    private SimpleDraweeView imageView;
    private TextView nameText;
    private TextView yangjiaoText;
    private TextView priceText;
    /** functionId of the request that gave the product, for the source tag */
    private final String sourceName;
    /**
     * Set by each bind and null until the first one.
     */
    private String sku;

    public ProductViewHolder(View itemView) {
        // Rows built through the public constructor are tagged with the wareIdByBarCodeList
        // source.
        this(itemView, "wareIdByBarCodeList");
    }

    ProductViewHolder(View itemView, String sourceName) {
        super(itemView);
        this.sourceName = sourceName;
        imageView = itemView.findViewById(R.id.iv_upc_img);
        nameText = itemView.findViewById(R.id.tv_upc_name);
        yangjiaoText = itemView.findViewById(R.id.tv_upc_yangjiao);
        priceText = itemView.findViewById(R.id.tv_upc_price);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Context context, PhotoBuyProductEntity data) {
        sku = data.getSku();
        nameText.setText(data.getWareName());
        JDDisplayImageOptions options = new JDDisplayImageOptions();
        options.setPlaceholder(17);
        // The image field is a path appended to the fixed host prefix.
        JDImageUtils.displayImage("https://images.example/img/" + data.getImageURL(), imageView, options);
        // 无报价时隐藏价格符号
        yangjiaoText.setVisibility(context.getString(R.string.no_quote).equals(data.getPrice()) ? View.GONE : View.VISIBLE);
        // The price text is set even when it equals the no-quote string, so such a row shows that
        // text with yangjiaoText hidden.
        priceText.setText(data.getPrice());
        // The font change runs on every bind, so a recycled holder gets it again.
        FontsUtil.changeTextFont(yangjiaoText);
        FontsUtil.changeTextFont(priceText);
    }

    /**
     * Uses the sku from the last bind rather than an adapter position, so a tap opens the product
     * the row shows at that moment.
     */
    @Override
    public void onClick(View v) {
        // The source value is "p_" plus the sku, e.g. "p_100012".
        ItemRouter.jumpToProduct(v.getContext(), sku, new SourceEntity(sourceName, "p_" + sku));
    }
}
