/*
 * Builds a list footer by inflating one layout into this view and then setting up its three parts:
 * a loading row, a no-data image and an error-tips block. The constructor does all the setup. It
 * fills the no-data image from a local drawable and sets the error block's image, two text lines
 * and retry button. The loading row and the retry button each get a listener that is handed this
 * footer. setId also keeps the id in a field.
 */
package com.jd.lib.scan.photobuy;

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

public class PhotoBuyFooterView extends RelativeLayout {
    private int viewId;
    private LinearLayout loadingLayout;
    private JDProgressBar loadingProgressBar;
    private TextView loadingText;
    private SimpleDraweeView noDataImage;
    private LinearLayout errorTipsLayout;

    public PhotoBuyFooterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflation must come first, because every findViewById below only finds children once
        // they are attached to this view; otherwise the lookups return null and the following
        // calls throw.
        ImageUtil.inflate(R.layout.channel_listview_footer, this);
        loadingLayout = (LinearLayout) findViewById(R.id.channel_loading_layout);
        // The progress bar and text are looked up inside loadingLayout, not across the whole
        // footer.
        loadingProgressBar = (JDProgressBar) loadingLayout.findViewById(R.id.channel_loading_pb);
        loadingText = (TextView) loadingLayout.findViewById(R.id.channel_loading_tv);
        loadingLayout.setOnClickListener(new FooterLoadingClickListener(this));
        noDataImage = (SimpleDraweeView) findViewById(R.id.channel_nodata_layout);
        JDImageUtils.displayImage("res:///" + R.drawable.joy_no_message_msg_center, noDataImage);

        errorTipsLayout = (LinearLayout) findViewById(R.id.loading_error_tips_layout);
        // A transparent background lets whatever is behind the footer show through the error
        // block.
        errorTipsLayout.setBackgroundResource(android.R.color.transparent);
        // 设置loading_error布局中的图片
        ImageView errorImage = (ImageView) errorTipsLayout.findViewById(R.id.jd_tip_image);
        errorImage.setBackgroundResource(com.weltetia.common.R.drawable.y_03);
        // 设置loading_error中的文字
        TextView errorTitle = (TextView) errorTipsLayout.findViewById(R.id.jd_tip_tv1);
        errorTitle.setText(R.string.cart_error_fail);

        TextView errorSubtitle = (TextView) errorTipsLayout.findViewById(R.id.jd_tip_tv2);
        errorSubtitle.setText(R.string.cart_error_fail_check);

        // 设置loading_error中按钮
        Button retryButton = (Button) errorTipsLayout.findViewById(R.id.jd_tip_button);
        retryButton.setText(R.string.loading_error_again);
        // The retry listener gets this footer, just as the loading row's listener does.
        retryButton.setOnClickListener(new FooterRetryClickListener(this));
    }

    /**
     * The id is kept in viewId and set as the view's own id.
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        this.viewId = id;
    }
}
