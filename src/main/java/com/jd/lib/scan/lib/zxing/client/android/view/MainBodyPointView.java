package com.jd.lib.scan.lib.zxing.client.android.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jd.lib.scan.R;
import com.jd.lib.scan.photobuy.listener.MainBodyListener;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 主体打点 View
 */

public class MainBodyPointView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    // 入参打点数据：主体对应上传 ID
    private String pointId;
    private ImageView mivPointBorder;
    private ImageView mivPoint;
    // 是否被打点
    private boolean isClicked;
    // 入参监听器：用于监听打点事件
    private MainBodyListener mListener;
    // 页面ID
    private String pageId;

    public MainBodyPointView(Context context) {
        this(context, null);
    }

    public MainBodyPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with no parent, so the XML root's layout params are dropped and addView gives
        // it default wrap_content params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_body_point, null);
        mivPointBorder = view.findViewById(R.id.iv_main_body_border);
        mivPoint = view.findViewById(R.id.iv_main_body_point);
        addView(view);
        setOnClickListener(this);
    }

    // 主体打点
    @Override
    public void onClick(View view) {
        // setMainBodyListener must be called before the first click. The reset runs before this point is
        // marked, so this point stays marked even if the reset clears every point.
        mListener.hideMainBodyPoints();
        isClicked = true;
        mListener.selectMainBody(pointId);
        // Runs after isClicked and selectMainBody, so the update sees the new selection.
        mListener.resetToMainBody();
        JDMtaUtils.onClickWithPageId(mContext, "CameraPurchase_MultiSubjectDot",
                mContext.getClass().getName(), pageId, "Camera_Result");
    }

    // 主体打点动画
    public final void playAnimation() {
        // The border grows from 40% while the inner dot fades in. All three run together over 500
        // ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mivPointBorder, "scaleX", 0.4f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mivPointBorder, "scaleY", 0.4f, 1.0f);
        ObjectAnimator transparentAnim = ObjectAnimator.ofFloat(mivPoint, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transparentAnim).with(scaleXAnim).with(scaleYAnim);
        animatorSet.setDuration(500).start();
    }

    // 主体打点 pointId 设置
    public final void setRectangle(String id) {
        pointId = id;
    }

    // 获取当前区域是否被打点
    public final boolean isSelectedPoint() {
        return isClicked;
    }

    // 设置当前区域是否被打点
    public final void resetClicked() {
        isClicked = false;
    }

    // 设置监听器
    public final void setMainBodyListener(MainBodyListener listener) {
        mListener = listener;
    }

    // 设置页面ID
    public final void setCategoryId(String id) {
        pageId = id;
    }

    // Clears the mark and hides a shown point. A point that is GONE (the selected body) stays GONE.
    public final void hidePoint() {
        resetClicked();
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    // Shows again a point that hidePoint hid, with the pop animation.
    public final void showPoint() {
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
            playAnimation();
        }
    }
}
