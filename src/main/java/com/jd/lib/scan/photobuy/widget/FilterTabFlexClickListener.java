/*
 * Handles a click on a tab in one of the wrapping filter groups below the first row. The click
 * only acts when the filter view is not locked, the clicked item has a non-empty index, and that
 * index differs from the group's current selection. The previous tab is then restyled as
 * unselected in style 2 and this tab as selected. The clicked item's index and name are copied
 * into the group's shared selection entry, and the click is passed on to the filter view's
 * external listener.
 */
package com.jd.lib.scan.photobuy.widget;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyFilterItemEntity;

final class FilterTabFlexClickListener implements View.OnClickListener {

    final PhotoBuyFilterView filterView;
    final int groupIndex;
    final PhotoBuyFilterItemEntity itemEntity;
    final FilterTab tab;

    FilterTabFlexClickListener(PhotoBuyFilterView photoBuyFilterView,
            int group,
            PhotoBuyFilterItemEntity photoBuyFilterItemEntity,
            FilterTab filterTab) {
        this.filterView = photoBuyFilterView;
        this.groupIndex = group;
        this.itemEntity = photoBuyFilterItemEntity;
        this.tab = filterTab;
    }

    @Override
    public final void onClick(View v) {
        // locked 时不允许切换选中项
        PhotoBuyFilterItemEntity pickedItem =
                filterView.filterEntity.filterSelectedList.get(groupIndex);
        // Clicking the already selected tab fails the equals check, so it neither restyles
        // anything nor notifies the external listener.
        if (!filterView.locked && !TextUtils.isEmpty(itemEntity.index)
                && !itemEntity.index.equals(pickedItem.index)) {

            // 取消原来的tab样式
            FilterTab lastFilterTab = filterView.tabsByGroup.get(groupIndex).get(pickedItem.index);
            if (lastFilterTab != null) {
                lastFilterTab.applyStyle(2, false);
            }

            // 选中点击的tab样式
            tab.applyStyle(2, true);
            // The old tab is looked up with pickedItem.index before this overwrite; doing it after
            // would fetch the clicked tab itself.
            pickedItem.index = itemEntity.index;
            pickedItem.name = itemEntity.name;
            if (filterView.externalClickListener != null) {
                filterView.externalClickListener.onClick(v);
            }
        }
    }
}
