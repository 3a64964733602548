/*
 * Tells the grid how many columns each row spans. Marker rows (sub-category bar, help, footer, hot
 * sale, empty header) and the adapter's header or footer positions take the full width, and
 * ordinary ware rows take one column. Each marker check first confirms the position lies inside
 * the products list. Positions outside it fall through to isHeaderOrFooter.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.GridLayoutManager;

final class PhotoBuySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PhotoBuyActivity.PhotoBuyPagerAdapter holder;
    final PhotoBuyProductAdapter adapter;
    final GridLayoutManager manager;

    PhotoBuySpanSizeLookup(PhotoBuyActivity.PhotoBuyPagerAdapter photoPagerAdapter, PhotoBuyProductAdapter photoBuyProductAdapter, GridLayoutManager gridLayoutManager) {
        this.holder = photoPagerAdapter;
        this.adapter = photoBuyProductAdapter;
        this.manager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        // With a span count of 2, for example, the bar row returns 2 and a ware returns 1, so
        // wares sit two per line beneath the bar.
        boolean isSubCategoryEntity = adapter.products != null && adapter.products.size() > 0 && position < adapter.products.size() && adapter.products.get(position).isSubCategoryEntity() == 1;
        if (isSubCategoryEntity) {
            return manager.getSpanCount();
        }

        boolean isHelpEntity = adapter.products != null && adapter.products.size() > 0 && position < adapter.products.size() && adapter.products.get(position).isHelpEntity() == 1;
        if (isHelpEntity) {
            return manager.getSpanCount();
        }

        boolean isFooterEntity = adapter.products != null && adapter.products.size() > 0 && position < adapter.products.size() && adapter.products.get(position).isFooterEntity() == 1;
        if (isFooterEntity) {
            return manager.getSpanCount();
        }

        boolean isHotSaleEntity = adapter.products != null && adapter.products.size() > 0 && position < adapter.products.size() && adapter.products.get(position).isHotSaleEntity() == 1;
        if (isHotSaleEntity) {
            return manager.getSpanCount();
        }

        boolean isEmptyEntity = adapter.products != null && adapter.products.size() > 0 && position < adapter.products.size() && adapter.products.get(position).isEmptyEntity() == 1;
        if (isEmptyEntity) {
            return manager.getSpanCount();
        }

        // Positions the products list does not cover are decided by the adapter's own
        // header/footer test.
        if (adapter.isHeaderOrFooter(position)) {
            return manager.getSpanCount();
        }

        return 1;
    }
}
