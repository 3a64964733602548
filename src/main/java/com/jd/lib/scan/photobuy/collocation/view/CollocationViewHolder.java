/*
 * Common base type for the collocation list's RecyclerView holders; it adds nothing to ViewHolder.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 商品搭配ViewHolder
 */
public abstract class CollocationViewHolder extends RecyclerView.ViewHolder {
    public CollocationViewHolder(View itemView) {
        super(itemView);
    }
}
