/*
 * Shows a popup card of one of four types, chosen when the view is built. The constructor inflates
 * the matching layout, wraps it in a holder that exposes its views, and adds it at a size scaled
 * from a 750-unit-wide design. getPopupHolder returns the holder for that type.
 * onInterceptTouchEvent detects an upward drag of more than 50px and animates translationY to 0,
 * and ScanPopupCallback then asks the CaptureActivity to remove the popup.
 */
package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;

public class ScanPopupView extends RelativeLayout {

    /**
     * This is the common base type that getPopupHolder returns, and it is also returned bare for
     * unknown types.
     */
    public class PopupHolder {
        PopupHolder() {
        }
    }

    public final class ProductViewHolder extends PopupHolder {
        public View actionView;
        public SimpleDraweeView imageView;
        public TextView nameText;
        public TextView priceSymbolText;
        public TextView priceText;
        public Button detailButton;

        public ProductViewHolder(View view) {
            this.actionView = view;
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.iv_upc_img);
            this.nameText = (TextView) view.findViewById(R.id.tv_upc_name);
            this.priceSymbolText = (TextView) view.findViewById(R.id.tv_upc_yangjiao);
            this.priceText = (TextView) view.findViewById(R.id.tv_upc_price);
            this.detailButton = (Button) view.findViewById(R.id.btn_upc_detail);
            // A non-clickable button does not consume taps, so they pass on to the enclosing
            // views.
            this.detailButton.setClickable(false);
        }
    }

    public final class LinkViewHolder extends PopupHolder {
        public View actionView;
        public Button sourceLinkButton;

        public LinkViewHolder(View view) {
            this.actionView = view;
            this.sourceLinkButton = (Button) view.findViewById(R.id.btn_open_only_source_link);
            this.sourceLinkButton.setClickable(false);
        }
    }


    public final class ExternalLinkPopupHolder extends PopupHolder {
        public View rootView;
        public Button openLinkButton;

        public ExternalLinkPopupHolder(View view) {
            this.rootView = view;
            this.openLinkButton = (Button) view.findViewById(R.id.btn_open_external_link);
            this.openLinkButton.setClickable(false);
        }
    }


    public final class RecordViewHolder extends PopupHolder {
        public View actionView;
        public Button checkButton;

        public RecordViewHolder(View view) {
            this.actionView = view;
            this.checkButton = (Button) view.findViewById(R.id.btn_click_to_check);
            this.checkButton.setClickable(false);
        }
    }

    /**
     * Types 1 to 4 return the holder that the constructor created. Any other type gets a new empty
     * PopupHolder, since no layout was inflated for it.
     */
    public final PopupHolder getPopupHolder() {
        PopupHolder holder;
        switch (this.popupType) {
            case 1:
                holder = this.upcPopup;
                break;
            case 2:
                holder = this.sourceOnlyPopup;
                break;
            case 3:
                holder = this.externalLinkPopup;
                break;
            case 4:
                holder = this.textPopup;
                break;
            default:
                holder = new PopupHolder();
                break;
        }
        return holder;
    }

    private ProductViewHolder upcPopup;
    private LinkViewHolder sourceOnlyPopup;
    private ExternalLinkPopupHolder externalLinkPopup;
    private RecordViewHolder textPopup;

    /**
     * Fixed at construction; it selects both the layout and the holder that getPopupHolder
     * returns.
     */
    private int popupType;
    /**
     * Package-private so that ScanPopupCallback can check whether it is a CaptureActivity.
     */
    Context context;

    public ScanPopupView(Context context, int type) {
        this(context, null, type);
    }

    public ScanPopupView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        this.popupType = type;
        this.context = context;
        // These stay 0 and v stays null for an unknown type, so nothing is added below.
        int h = 0;
        int w = 0;
        View v = null;
        switch (type) {
            case 1:
                // The layout is inflated without a parent, so its own root size is ignored and
                // addView sets it: 700 by 240 scaled units for this card and 700 by 130 for the
                // others.
                v = LayoutInflater.from(context).inflate(R.layout.scan_popup_upc_layout, null);
                this.upcPopup = new ProductViewHolder(v);
                w = ScreenUtil.scale750(700);
                h = ScreenUtil.scale750(240);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.scan_popup_upc_source_only_layout, null);
                this.sourceOnlyPopup = new LinkViewHolder(v);
                w = ScreenUtil.scale750(700);
                h = ScreenUtil.scale750(130);
                break;
            case 3:
                v = LayoutInflater.from(context).inflate(R.layout.scan_popup_external_link_layout, null);
                this.externalLinkPopup = new ExternalLinkPopupHolder(v);
                w = ScreenUtil.scale750(700);
                h = ScreenUtil.scale750(130);
                break;
            case 4:
                v = LayoutInflater.from(context).inflate(R.layout.scan_popup_text_layout, null);
                this.textPopup = new RecordViewHolder(v);
                w = ScreenUtil.scale750(700);
                h = ScreenUtil.scale750(130);
                break;
        }
        if (v != null) {
            addView(v, w, h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded on the first touch, and each later move is measured
                // against it.
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is positive when the finger moves up. For example, a touch down at y
                // 400 that moves to 340 gives 60, which is above 50, so the popup is dismissed.
                float delta = touchStartY - ev.getY();
                if (delta > 50) {
                    // The popup animates from its current translationY to 0 over 500ms, and the
                    // callback removes it only once the animation ends.
                    AnimatorHelper.animateFloatUntilEnd(
                            this,
                            "translationY",
                            500,
                            new ScanPopupCallback(this),
                            new float[]{getTranslationY(), 0}
                    );
                    // Returning true intercepts the gesture, so the child views receive a cancel
                    // and later events come to this view.
                    result = true;
                }
                break;
        }
        return result;
    }

    private float touchStartY = 0;
}
