// Stand-in for the host app's title bar: a left button, the title and a right button.
package com.weltetia.common.listui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleView extends LinearLayout {
    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        rightView = new ImageView(context);
        int side = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(leftView, new LayoutParams(side, side));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(side, side));
        leftView.setVisibility(INVISIBLE);
        rightView.setVisibility(INVISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setLeftResource(int drawableRes) {
        leftView.setImageResource(drawableRes);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightResource(int drawableRes) {
        rightView.setImageResource(drawableRes);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
