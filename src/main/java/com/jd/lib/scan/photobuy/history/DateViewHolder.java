/*
 * Holds one date-header row of the history list and shows the header record's timeStamp. The
 * activity has already filled that field with either the day's date or the localized word for
 * today.
 */
package com.jd.lib.scan.photobuy.history;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.scan.R;
import com.weltetia.common.entity.PhotobuyRecord;

public final class DateViewHolder extends BaseHistoryViewHolder {
    // 日期标签布局内的文本控件
    private TextView dateText;

    public DateViewHolder(View itemView) {
        super(itemView);

        dateText = (TextView) itemView.findViewById(R.id.tv_date);
    }

    public final void bind(final PhotobuyRecord date) {
        // A null record leaves whatever text the recycled view last showed.
        if (date != null) {
            dateText.setText(date.timeStamp);
        }

    }
}
