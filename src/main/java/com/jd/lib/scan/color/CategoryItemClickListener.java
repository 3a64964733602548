/*
 * Keeps the category grid's check marks, selectedCategories and the confirm button consistent when
 * an item is tapped. Item 0 acts as select-all: tapping it selects or clears every category.
 * Tapping another item toggles that item, and the item-0 entry is removed when any item is
 * deselected and added once all others are selected. Only attached child views are toggled
 * directly.
 */
package com.jd.lib.scan.color;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 搜索商品分类点击事件监听器
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 商品分类选择界面
     */
    final CategoriesSelectionActivity activity;

    /**
     * 构造函数，搜索商品分类点击事件
     *
     * @param activity 商品分类选择界面
     */
    CategoryItemClickListener(CategoriesSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v,
                                  final int index, long id) {
        // Taps that arrive before the activity sets ready are ignored, and the selection and the
        // button stay as they are.
        if (activity.ready) {
            boolean confirmEnabled = false;
            ArrayList<CategoriesSelectionActivity.ViewHolder> holders = new ArrayList<CategoriesSelectionActivity.ViewHolder>();
            // holders collects those of the currently attached grid children. holders.get(0)
            // is the holder for index 0 only while the grid shows its first item.
            int childCount = activity.categoryGrid.getChildCount();
            for (int j = 0; j < childCount; j++) {
                CategoriesSelectionActivity.ViewHolder item = (CategoriesSelectionActivity.ViewHolder) activity.categoryGrid
                        .getChildAt(j).getTag();
                holders.add(item);
            }

            if (index == 0) {
                // If item 0 is already selected, everything counts as selected: the set is cleared
                // and every visible checked view is unchecked.
                if (activity.selectedCategories.contains(activity.categories.get(0).toString())) {
                    activity.selectedCategories.clear();
                    for (CategoriesSelectionActivity.ViewHolder item : holders) {
                        if (item.checkedView.getVisibility() == View.VISIBLE) {
                            activity.toggleItem(activity, item);
                        }
                    }

                    confirmEnabled = false;
                } else {
                    // Otherwise every category name is added, including item 0's own, and each
                    // visible view that still shows unchecked is flipped.
                    for (CategoriesSelectionActivity.Category it : activity.categories) {
                        activity.selectedCategories.add(it.toString());
                    }

                    for (CategoriesSelectionActivity.ViewHolder item : holders) {
                        if (item.uncheckedView.getVisibility() == View.VISIBLE) {
                            activity.toggleItem(activity, item);
                        }
                    }

                    confirmEnabled = true;
                }
            } else {
                // For any other item, the tapped view's check mark is flipped first, then the set
                // is updated to match.
                CategoriesSelectionActivity.ViewHolder item = (CategoriesSelectionActivity.ViewHolder) v.getTag();
                activity.toggleItem(activity, item);

                if (activity.selectedCategories.contains(activity.categories.get(index).toString())) {
                    activity.selectedCategories.remove(activity.categories.get(index).toString());
                    // Deselecting any item breaks select-all, so item 0's entry is dropped. Its
                    // view is flipped only if the grid currently shows position 0.
                    if (activity.selectedCategories.contains(activity.categories.get(0).toString())) {
                        activity.selectedCategories.remove(activity.categories.get(0).toString());
                        if (parent.getFirstVisiblePosition() == 0) {
                            activity.toggleItem(activity, holders.get(0));
                        }
                    }

                    confirmEnabled = false;
                    // Confirm stays enabled if any non-empty name remains, and empty names do not
                    // count. Example: removing the last real category leaves no non-empty entry,
                    // so the button is disabled.
                    for (String bName : activity.selectedCategories) {
                        if (!TextUtils.isEmpty(bName)) {
                            confirmEnabled = true;
                            break;
                        }
                    }
                } else {
                    activity.selectedCategories.add(activity.categories.get(index).toString());

                    confirmEnabled = true;
                    boolean allSelected = true;
                    // The check covers indices 1 to size-1 only, because item 0 is the select-all
                    // entry. Example: with categories [all, A, B] and A already selected,
                    // selecting B makes allSelected true, so "all" is added and its view is
                    // checked.
                    for (int i = 1; i < activity.categories.size(); i++) {
                        if (!activity.selectedCategories.contains(activity.categories.get(i).toString())) {
                            allSelected = false;
                            break;
                        }
                    }

                    if (allSelected) {
                        activity.selectedCategories.add(activity.categories.get(0).toString());
                        if (parent.getFirstVisiblePosition() == 0) {
                            activity.toggleItem(activity, holders.get(0));
                        }
                    }
                }
            }

            // The confirm button is enabled exactly when confirmEnabled is true.
            if (confirmEnabled) {
                activity.confirmButton.setEnabled(true);
            } else {
                activity.confirmButton.setEnabled(false);
            }
        }
    }

}
