package com.jd.lib.scan.photobuy;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.scan.capture.ExposureRecorder;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Page change listener for ViewPager.
 */
final class PageChangeListener implements PhotoBuyViewPager.OnPageChangeListener {
    final PhotoBuyActivity activity;

    PageChangeListener(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so ScrollTopClickListener scrolls the list of the page that is now selected.
        activity.currentPage = position;
        // A neighbour page built again for this one took over the selected category and the filter
        // bar: this page's own are restored, so a filter choice asks for the page shown.
        activity.mainCategoryIdSelected = activity.mainCategoryIds.get(position, activity.mainCategoryIdSelected);
        if (activity.filterByPosition.get(position) != null) {
            activity.filterView.setFilter(activity.filterByPosition.get(position));
        }
        View view = activity.tabStrip.tabsContainer.getChildAt(position);
        // Only TextView tabs send the click event; the event value is the tab text, "_", then
        // the photo's first main category, as the first query reports it.
        if (view instanceof TextView) {
            JDMtaUtils.onClickWithPageId(activity, "CameraPurchase_ClassOne",
                    getClass().getName(), ((TextView) view).getText() + "_" + activity.defaultMainCategoryName, activity.imgUrl, "Camera_Result");
        }
        // Posted so the back-to-top check runs after this callback returns, not during the page
        // switch.
        activity.post(new TabScrollRunnable(this, position));
        ExposureRecorder.getInstance().reportExposures();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
