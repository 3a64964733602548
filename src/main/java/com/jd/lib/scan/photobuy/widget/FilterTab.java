/*
 * Text view styled as a filter-bar chip. applyStyle sets fixed padding and 11 dp single-line text
 * that ends in an ellipsis, then picks a text color and background shape from a variant number and
 * a selected flag.
 */
package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.jd.lib.scan.R;
import com.weltetia.sdk.utils.DPIUtil;

/*
 * 筛选栏tab的样式
 */
public class FilterTab extends AppCompatTextView {

    /**
     * Colors and dp-to-px paddings are worked out once for each instance, when it is constructed.
     */
    private final int normalTextColor = Color.parseColor("#666666");
    private final int selectedTextColor = Color.parseColor("#F02B2B");
    private final int horizontalPadding = DPIUtil.dip2px(8);
    private final int bottomPadding = DPIUtil.dip2px(7);
    private final int topPadding = DPIUtil.dip2px(6);


    /**
     * position is a style variant, not a list index. Variant 1 uses white text on the red focus
     * shape when selected. Variant 2 uses red text on the focus shape when selected. Both use grey
     * text on the normal shape when not selected. Any other value still sets the padding, size and
     * single line, but leaves the color and background as they were.
     */
    public final void applyStyle(int position, boolean isSelected) {

        setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        switch (position) {
            case 1:
                if (isSelected) {
                    setTextColor(Color.WHITE);
                    setBackgroundResource(R.drawable.filter_focus_tab_red_shape);
                } else {
                    setTextColor(normalTextColor);
                    setBackgroundResource(R.drawable.filter_normal_tab_shape);
                }
                break;
            case 2:
                if (isSelected) {
                    setTextColor(selectedTextColor);
                    setBackgroundResource(R.drawable.filter_focus_tab_shape);
                } else {
                    setTextColor(normalTextColor);
                    setBackgroundResource(R.drawable.filter_normal_tab_shape);
                }
                break;
            default:
                break;
        }
    }

    public FilterTab(Context context) {
        // Passes a null AttributeSet, so only the theme's defaults apply until applyStyle is
        // called.
        super(context, null);
    }

    public FilterTab(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FilterTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
