/*
 * Saves the selected category names as one comma-joined string in shared preferences under
 * color_buy_selected_categories, then passes the same string to the activity's onCategoriesSaved.
 * It does nothing until the activity is ready.
 */
package com.jd.lib.scan.color;

import android.text.TextUtils;
import android.view.View;

import com.weltetia.common.utils.CommonUtil;

/**
 * 保存选择的商品分类按钮
 */
final class SaveCategoriesListener implements View.OnClickListener {

    /**
     * 商品分类选择界面
     */
    final CategoriesSelectionActivity activity;

    /**
     * 构造函数，保存选择的商品分类按钮
     *
     * @param activity 商品分类选择界面
     */
    SaveCategoriesListener(CategoriesSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.ready) {
            StringBuffer buffer = new StringBuffer();
            for (String str : activity.selectedCategories) {
                // Empty names are skipped, and commas go only between kept names. For example,
                // {"A", "", "B"} gives "A,B", and an empty set gives an empty string.
                if (TextUtils.isEmpty(str)) {
                    continue;
                }

                if (buffer.length() != 0) {
                    buffer.append(",");
                }

                buffer.append(str);
            }

            String selected = buffer.toString();
            // commit writes synchronously, so the value is stored before the activity is told.
            CommonUtil.getJdSharedPreferences().edit().putString("color_buy_selected_categories", selected).commit();
            activity.onCategoriesSaved(selected);
        }
    }

}
