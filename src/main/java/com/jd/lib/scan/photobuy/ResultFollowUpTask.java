/*
 * Settles the loading footer at the head of the current page's list after a failed request;
 * nothing happens when there is no pager adapter, adapter or entities.
 */
package com.jd.lib.scan.photobuy;

import com.jd.lib.scan.entity.PhotoBuyProductEntity;

/**
 * 请求失败：选中页列表头部的加载中底部项不再加载
 */
final class ResultFollowUpTask implements Runnable {
    final PhotoBuyActivity activity;

    ResultFollowUpTask(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PhotoBuyAdapter adapter = activity.pagerAdapter == null ? null : activity.pagerAdapter.productAdapters.get(activity.currentPage);
        if (adapter == null || adapter.entities == null || adapter.entities.size() <= 0) {
            return;
        }
        PhotoBuyProductEntity head = adapter.entities.get(0);
        // A new page and a hot-category request put a loading footer (type 0) at the head.
        if (head.isFooterEntity() == 1 && head.getFooterType() == 0) {
            if (adapter.entities.size() == 1) {
                // A page that has nothing else shows "no data now" (type 3).
                head.setFooterType(3);
            } else {
                // For example, [footer, p1, p2] becomes [p1, p2]; the products stay and no footer
                // is left.
                adapter.entities.remove(0);
            }
            // The list is refreshed only when the head changed.
            adapter.notifyDataSetChanged();
        }
    }
}
