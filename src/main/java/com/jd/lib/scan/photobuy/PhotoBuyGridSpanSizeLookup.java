/*
 * Tells a GridLayoutManager how many columns each adapter position spans. A row is full width when
 * its entity is flagged as a sub-category, help, hot-sale title, footer, hot-sale, empty, filter,
 * banner, recommend title or search-more entry, or when the adapter reports the position as fixed.
 * Every other row takes one column. The adapter's live entity list is read on every call, so
 * results follow the list as it stands at layout time.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.GridLayoutManager;

final class PhotoBuyGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PhotoBuyActivity.CategoryPagerAdapter pagerAdapter;
    final PhotoBuyAdapter adapter;
    /**
     * Supplies the span count returned for full-width rows, so later changes to the manager's span
     * count are picked up.
     */
    final GridLayoutManager layoutManager;

    PhotoBuyGridSpanSizeLookup(PhotoBuyActivity.CategoryPagerAdapter pagerAdapter, PhotoBuyAdapter adapter, GridLayoutManager layoutManager) {
        this.pagerAdapter = pagerAdapter;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    /**
     * Every match returns the same full span count, so the order of the checks changes only which
     * getters run, not the result. A row is full width if any one flag equals 1 or isFixedPosition
     * is true. Example: with 5 entities and position 7, every entity test is skipped, so the
     * result is the span count if isFixedPosition(7) holds, otherwise 1.
     */
    @Override
    public final int getSpanSize(int position) {
        // Each entity check first needs a non-null, non-empty list and position < entities.size(),
        // so positions past the list skip the entity flags and never throw. isFixedPosition is
        // asked whatever the list holds. Flags are ints compared with 1. Example: with span count
        // 2, a product cell gets 1 and a banner gets 2.
        return adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).isSubCategoryEntity() == 1 ? layoutManager.getSpanCount() :
                adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).isHelpEntity() == 1 ? layoutManager.getSpanCount() :
                        adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).getIsHotSaleTitleEntity() == 1 ? layoutManager.getSpanCount() :
                                adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).isFooterEntity() == 1 ? layoutManager.getSpanCount() :
                                        adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).isHotSaleEntity() == 1 ? layoutManager.getSpanCount() :
                                                adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).isEmptyEntity() == 1 ? layoutManager.getSpanCount() :
                                                        adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).isFilterEntity() == 1 ? layoutManager.getSpanCount() :
                                                                adapter.isFixedPosition(position) ? layoutManager.getSpanCount() :
                                                                        adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).isBannerEntity() == 1 ? layoutManager.getSpanCount() :
                                                                                adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).getIsRecommendTitleEntity() == 1 ? layoutManager.getSpanCount() :
                                                                                        adapter.entities != null && adapter.entities.size() > 0 && position < adapter.entities.size() && adapter.entities.get(position).getIsSearchMoreEntity() == 1 ? layoutManager.getSpanCount() : 1;
    }
}
