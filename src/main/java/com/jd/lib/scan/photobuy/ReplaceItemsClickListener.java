/*
 * Click handler that expands one row of the adapter's entity list into the whole products list,
 * then rebinds every row.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

/**
 * 将该位置的条目替换为 products 列表中的数据
 */
final class ReplaceItemsClickListener implements View.OnClickListener {
    final PhotoBuyAdapter adapter;
    final int position;

    ReplaceItemsClickListener(PhotoBuyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Removes the row and then inserts at the same index. For example, with 4 products at
        // position 10, the list grows by 3 and the products fill positions 10 through 13.
        adapter.entities.remove(position);
        adapter.entities.addAll(position, adapter.products);
        adapter.notifyDataSetChanged();
    }
}
