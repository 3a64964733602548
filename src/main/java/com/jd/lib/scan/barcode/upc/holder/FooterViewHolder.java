/*
 * Holds the footer row of the list. Its loading and no-data layouts, progress bar, loading text
 * and side lines are looked up once, when the holder is built.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.scan.R;
import com.jd.lib.scan.base.BaseViewHolder;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.common.ui.JDProgressBar;

/**
 * 列表footer 加载更多
 */
public final class FooterViewHolder extends BaseViewHolder {

    /**
     * various layouts
     */
    private LinearLayout loadingLayout;
    private LinearLayout noDataLayout;

    private TextView loadingText;
    private JDProgressBar progressBar;

    private View leftLine;
    private View rightLine;
    private View rootView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;

        // Resolving the views here means binding never has to search the view tree.
        initView(itemView);
    }

    private void initView(View itemView) {
        loadingLayout = itemView.findViewById(R.id.photo_buy_loading_layout);
        noDataLayout = itemView.findViewById(R.id.photo_buy_nodata_layout);
        progressBar = itemView.findViewById(R.id.photo_buy_loading_pb);
        loadingText = itemView.findViewById(R.id.photo_buy_loading_tv);

        leftLine = itemView.findViewById(R.id.line_left);
        rightLine = itemView.findViewById(R.id.line_right);
    }

    /**
     * Binding changes nothing, so the footer always keeps the views exactly as the layout inflated
     * them.
     */
    @Override
    public void bind(Context context, PhotoBuyProductEntity data) {
    }
}
