/*
 * Common supertype for the history list's date and image holders, so one adapter can create and
 * bind either kind through a single generic type.
 */
package com.jd.lib.scan.photobuy.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 历史ViewHolder基类
 */
public abstract class BaseHistoryViewHolder extends RecyclerView.ViewHolder {

    public BaseHistoryViewHolder(View itemView) {
        super(itemView);
    }
}
