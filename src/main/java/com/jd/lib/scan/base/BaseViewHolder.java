/*
 * Defines the base of every list row in the scan module: a RecyclerView holder that the adapter
 * refills from one PhotoBuyProductEntity through bind.
 */
package com.jd.lib.scan.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyProductEntity;

/**
 * A list row that fills its views from one entity. The adapter calls bind on every
 * onBindViewHolder, so a recycled holder shows the entity it is given last.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Implementations must set every view they use, because a recycled holder keeps the view state
     * of the previous entity.
     */
    public abstract void bind(Context context, PhotoBuyProductEntity data);
}
