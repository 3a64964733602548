/*
 * Horizontally scrolling row of tabs tied to a PhotoBuyViewPager, with an underline, a fixed-width
 * sliding indicator and dividers drawn on its own canvas. setViewPager installs the private
 * PageChangeListener on the pager and calls populateTabs, which builds one TextView or ImageButton
 * per page inside tabsContainer. While the pager scrolls, that listener stores currentPosition and
 * positionOffset, scrolls the strip with scrollToChild and redraws, so onDraw can slide the
 * indicator between two tabs; on selection it stores selectedTab and restyles the tabs. Every
 * pager event is also passed on to pageChangeListener.
 */
package com.jd.lib.scan.photobuy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.scan.R;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Order matters: the constructor reads index 0 as android:textSize and index 1 as
     * android:textColor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};
    private static String TAG = PagerSlidingTabStrip.class.getSimpleName();
    private final PageChangeListener pageListener = new PageChangeListener();
    PhotoBuyViewPager viewPager;
    int currentPosition = 0;
    int tabCount;
    /**
     * Starts as 52 dp and becomes pixels in the constructor; scrollToChild leaves the target tab
     * this far from the left edge.
     */
    int scrollOffset = 52;
    LinearLayout tabsContainer;
    /**
     * Outside listener that receives every pager event, because setViewPager takes the pager's own
     * listener slot.
     */
    public PhotoBuyViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Tab that updateTabStyles draws in selectedTextColor and bold; set by onPageSelected and
     * reset by resetTabs.
     */
    private int selectedTab = 0;
    /**
     * Fraction of the way from currentPosition toward the next page, taken from onPageScrolled;
     * onDraw uses it to blend the indicator.
     */
    private float positionOffset = 0;
    private Paint rectPaint;
    private Paint dividerPaint;
    private int indicatorColor = 0xFFF02B2B;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private boolean textAllCaps = false;
    private int indicatorHeight = DPIUtil.dip2px(2.0f); // indicator height
    private int defaultIndicatorHeight = DPIUtil.dip2px(2.0f); //indicator default height
    /**
     * These start as dp or sp values; the constructor converts them to pixels before attributes
     * may replace them.
     */
    private int underlineHeight = 2; // bottom border height
    private int dividerPadding = 12; // divider vertical margin to parent
    private int tabPaddingLeftRight = DPIUtil.dip2px(11.0f); // tab view padding
    private int dividerWidth = 1; // divider width
    /**
     * Holds pixels after construction; updateTabStyles converts it back to dp for setTextSize.
     */
    private int textSize = 12;// dp
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFFFFFFFF;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private int tabBackgroundResId = android.R.color.transparent;
    //indicator width
    private int indicatorWidth = DPIUtil.dip2px(40.0f);
    //  Typeface 字样
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;
    private Locale locale;
    /**
     * Last x passed to scrollTo by scrollToChild, used to skip repeated scrolls to the same x.
     */
    int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches tabsContainer to the viewport width when the tabs are narrower, which the
        // weighted tabs of shouldExpand need to share the space.
        setFillViewport(true);
        // used to draw later.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(layoutParams);
        addView(tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: at a density of 3, the 52 dp offset becomes 156 px; the pstsScrollOffset
        // attribute read below may still replace it.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        // The custom attribute read below replaces this with pstsIndicatorHeight, or with
        // defaultIndicatorHeight when the attribute is absent.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultIndicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Attribute values win over the converted defaults above; without an attribute those
        // defaults stay.
        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);
        // Each TypedArray is recycled before the variable is reused for the next
        // obtainStyledAttributes call.
        a.recycle();
        // get custom attrs
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        selectedTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_selectedTabTextColor, selectedTextColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, defaultIndicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        a.recycle();
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        defaultTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 gives every tab an equal share of the container when shouldExpand
        // is set.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // Used only by the upper-casing fallback in updateTabStyles.
        if ( locale == null ) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * tabstrip set viewPager
     */
    public final void setViewPager(PhotoBuyViewPager pager) {
        // The pager is stored before the adapter check, so it stays set even when the exception is
        // thrown.
        this.viewPager = pager;
        if ( pager.getAdapter() == null ) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any listener already on the pager; outside code receives events through
        // pageChangeListener instead.
        pager.setOnPageChangeListener(pageListener);
        populateTabs();
    }

    /**
     * create tabs
     */
    public final void populateTabs() {
        // Starts from an empty container, so calling this again leaves exactly one tab per current
        // page.
        tabsContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        View tabView;
        for ( int i = 0; i < tabCount; i++ ) {
            // An IconProvider adapter gives every tab the same icon, since getIconResId takes no
            // position.
            if ( viewPager.getAdapter() instanceof IconProvider ) {
                int iconResId = ((IconProvider) viewPager.getAdapter()).getIconResId();
                final ImageButton imageButton = new ImageButton(getContext());
                imageButton.setImageResource(iconResId);
                tabView = imageButton;
                addTab(i, tabView);
            } else {
                // The adapter must return a non-null title for every page, because toString is
                // called on it.
                String title = viewPager.getAdapter().getPageTitle(i).toString();
                final TextView textView = new TextView(getContext());
                textView.setText(title);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                tabView = textView;
                addTab(i, tabView);
            }
        }
        updateTabStyles();
        // A new TabStripLayoutListener is registered on every call.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    private void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new TabClickListener(this, position));
        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // All tabs share the one LayoutParams instance that shouldExpand selects.
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    /**
     * Reapplies the background to every tab and font, size and colour to text tabs; ImageButton
     * tabs only get the background. It needs tabsContainer to hold at least tabCount children, as
     * populateTabs leaves it.
     */
    void updateTabStyles() {
        for ( int i = 0; i < tabCount; i++ ) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundResId);
            if ( v instanceof TextView ) {
                TextView tab = (TextView) v;
                // textSize holds pixels, so it is converted to dp to match the COMPLEX_UNIT_DIP
                // unit.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DPIUtil.px2dip(textSize));
                tab.setTypeface(typeface, typefaceStyle);
                tab.setTextColor(textColor);
                // setAllCaps() is only available from API 14, so the upper case is made manually if we are on a
                // pre-ICS-build
                if ( textAllCaps ) {
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }

                // Applied after the defaults above, so the selected colour and bold style override
                // them.
                if ( i == selectedTab ) {
                    tab.setTextColor(selectedTextColor);
                    tab.setTypeface(tab.getTypeface(), Typeface.BOLD);
                }
            }
        }
    }

    /**
     * scroll so that the tab at position, shifted by offset, sits scrollOffset from the left edge
     */
    void scrollToChild(int position, int offset) {
        // With no tabs there is nothing to scroll to.
        if ( tabCount == 0 ) {
            return;
        }
        int newScrollX;
        // A position outside the tabs falls back to a base of 0.
        if ( position >= 0 && position <= tabCount - 1 && tabsContainer != null && tabsContainer.getChildAt(position) != null ) {
            newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        } else {
            newScrollX = 0;
        }
        // Example: a tab at left 300 px with offset 0 and scrollOffset 156 px gives 144; position
        // 0 with offset 0 skips the subtraction and scrolls to 0, keeping the first tab flush
        // left.
        if ( position > 0 || offset > 0 ) {
            newScrollX -= scrollOffset;
        }
        // An unchanged target skips scrollTo, since onPageScrolled can ask for the same x many
        // times.
        if ( newScrollX != lastScrollX ) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before tabs exist.
        if ( isInEditMode() || tabCount == 0 ) {
            return;
        }
        final int height = getHeight();
        // draw underline
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tabsContainer width, not only the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        // draw indicator line
        rectPaint.setColor(indicatorColor);
        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // currentPosition has to index an existing tab, because getChildAt's result is used
        // directly.
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if ( positionOffset > 0f && currentPosition < tabCount - 1 ) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            // Linear blend: with the current tab at 0–100, the next at 100–220 and positionOffset
            // 0.5, the span becomes 50–160.
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }
        // The indicator keeps indicatorWidth and is centred on that span: a 110 px span with a 40
        // px indicator gives 85 to 125.
        lineLeft = (lineLeft + (lineRight - lineLeft - indicatorWidth) / 2);
        lineRight = (lineLeft + indicatorWidth);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        // draw divider
        dividerPaint.setColor(dividerColor);
        // Dividers sit at the right edge of every tab except the last, inset by dividerPadding at
        // top and bottom.
        for ( int i = 0; i < tabCount - 1; i++ ) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public final void setTabTextSize(int textSizePx) {
        // Takes pixels, matching how updateTabStyles treats textSize.
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public final void setTabTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public final void resetSelectedTextColor() {
        // Uses the same colour constant as indicatorColor's initial value.
        this.selectedTextColor = 0xFFF02B2B;
        updateTabStyles();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; only currentPosition comes back,
        // selectedTab does not.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    public final void resetTabs() {
        // Does not restyle; the change shows at the next updateTabStyles call, for example from
        // onPageSelected.
        selectedTab = 0;
    }

    /**
     * Adapter opt-in for icon tabs: when the adapter implements this, populateTabs uses its single
     * icon resource for all tabs.
     */
    public interface IconProvider {
        int getIconResId();
    }

    private final class PageChangeListener implements PhotoBuyViewPager.OnPageChangeListener {

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stored before invalidate below so that onDraw blends from the right tab.
            currentPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            if ( position >= 0 && position <= tabCount - 1 && tabsContainer != null && tabsContainer.getChildAt(position) != null ) {
                // Example: a 200 px tab at positionOffset 0.25 scrolls the strip 50 px past that
                // tab's left edge.
                scrollToChild(position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
            }
            invalidate();
            if ( pageChangeListener != null ) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {

            // Once scrolling stops, the strip snaps to the current page.
            if ( state == PhotoBuyViewPager.SCROLL_STATE_IDLE ) {
                scrollToChild(viewPager.getCurrentItem(), 0);
            }
            if ( pageChangeListener != null ) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public final void onPageSelected(int position) {
            // Selection only changes styling; the indicator position comes from onPageScrolled.
            selectedTab = position;
            updateTabStyles();
            if ( pageChangeListener != null ) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Carries currentPosition across state save and restore, on top of the scroll view's own
     * state.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();
        int currentPosition;

        // lets SavedStateCreator reach the private Parcel constructor
        SavedState(Parcel in, byte unused) {
            this(in);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel writes: parent state first, then currentPosition.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

}
