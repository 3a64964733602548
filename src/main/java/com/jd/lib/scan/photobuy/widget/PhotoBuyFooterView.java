/*
 * A list footer that inflates one layout holding three regions: a clickable loading row with a
 * progress bar and text, a no-data image, and an error block with image, two text lines and a
 * retry button. The constructor finds each region once and keeps it in a field, and both click
 * listeners receive this footer.
 */
package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.weltetia.common.ui.JDProgressBar;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;

/**
 *
 * 频道本地化footerView
 * 1.包含正在加载
 * 2.点击加载更多
 * 3.网络错误，再次加载
 */
public class PhotoBuyFooterView extends RelativeLayout {

    private LinearLayout loadingLayout;

    private SimpleDraweeView noDataImage;

    private JDProgressBar loadingProgressBar;

    private TextView loadingText;

    private LinearLayout errorTipsLayout;

    /**
     * Holds the last value passed to setId, kept alongside the id the superclass stores.
     */
    private int viewId;

    @Override
    public void setId(int i) {
        super.setId(i);
        viewId = i;
    }

    public PhotoBuyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the lookups below, or findViewById finds nothing and the casts and
        // listener calls fail.
        ImageUtil.inflate(R.layout.channel_listview_footer, this);
        loadingLayout = (LinearLayout) findViewById(R.id.channel_loading_layout);
        // Searched inside the loading row, so these ids need only be unique within it.
        loadingProgressBar = loadingLayout.findViewById(R.id.channel_loading_pb);
        loadingText = ((TextView) loadingLayout.findViewById(R.id.channel_loading_tv));
        loadingLayout.setOnClickListener(new LoadingClickListener(this));

        noDataImage = (SimpleDraweeView) findViewById(R.id.channel_nodata_layout);
        JDImageUtils.displayImage("res:///" + R.drawable.joy_no_message_msg_center, noDataImage);

        errorTipsLayout = (LinearLayout) findViewById(R.id.loading_error_tips_layout);
        errorTipsLayout.setBackgroundResource(android.R.color.transparent);
        //图片
        ((ImageView) errorTipsLayout.findViewById(R.id.jd_tip_image)).setBackgroundResource(com.weltetia.common.R.drawable.y_03);
        //第一行提示
        ((TextView) errorTipsLayout.findViewById(R.id.jd_tip_tv1)).setText(R.string.cart_error_fail);
        //第二行提示
        ((TextView) errorTipsLayout.findViewById(R.id.jd_tip_tv2)).setText(R.string.cart_error_fail_check);
        //点击再试一次按钮
        Button ibc = (Button) errorTipsLayout.findViewById(R.id.jd_tip_button);
        ibc.setText(R.string.loading_error_again);
        ibc.setOnClickListener(new RetryClickListener(this));
    }
}
