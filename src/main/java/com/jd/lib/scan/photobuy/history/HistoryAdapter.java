/*
 * Feeds the history grid from one flat list of records, where each record's imageUrl decides its
 * row kind: empty means a date header, the text bottomItem means a spacer, and anything else means
 * an image tile. getItemViewType derives that kind, onCreateViewHolder builds the matching view,
 * and onBindViewHolder passes the record at the same position to DateViewHolder or
 * ImageViewHolder. The activity supplies the list through setRecords, clearRecords empties it in
 * place, and both refresh the whole view.
 */
package com.jd.lib.scan.photobuy.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.weltetia.common.entity.PhotobuyRecord;

import java.util.List;

/**
 * 历史记录适配器
 */
public final class HistoryAdapter extends RecyclerView.Adapter<BaseHistoryViewHolder> {
    /**
     * setRecords keeps the caller's list object itself, so clearRecords empties the activity's
     * list as well.
     */
    private List<PhotobuyRecord> records;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Handed to every image holder, which forwards it as the path extra when starting a search.
     */
    private String path;

    /**
     * Holder for the spacer row; it carries no data and is never bound.
     */
    final class BottomViewHolder extends BaseHistoryViewHolder {
        public View bottomView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomView = itemView;
        }
    }

    /**
     * 重写onBindViewHolder方法
     */
    public final void onBindViewHolder(BaseHistoryViewHolder holder, int position) {
        // Only header (256) and image (257) rows get data; the spacer (258) matches no case and is
        // left as built.
        switch (this.getItemViewType(position)) {
            case 256:
                if (holder instanceof DateViewHolder) {
                    ((DateViewHolder) holder).bind(this.records.get(position));
                }
                break;
            case 257:
                if (holder instanceof ImageViewHolder) {
                    ((ImageViewHolder) holder).bind(this.records.get(position));
                }
        }

    }

    /**
     * 重写onCreateViewHolder方法,载入的布局换成自定义的布局
     */
    public final BaseHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHistoryViewHolder viewHolder = null;
        switch (viewType) {
            case 256:
                View dateView = this.inflater.inflate(R.layout.photobuy_history_date_item, parent, false);
                viewHolder = new DateViewHolder(dateView);
                break;
            case 257:
                View imgView = this.inflater.inflate(R.layout.photobuy_history_img_item, parent, false);
                viewHolder = new ImageViewHolder(imgView, this.path);
                break;
            case 258:
                View bottomView = new View(this.context);
                // The spacer is made in code rather than inflated: a full-width View whose height
                // is ScreenUtil.scale750(40), leaving room below the last row.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.scale750(40));
                bottomView.setLayoutParams(layoutParams);
                viewHolder = new BottomViewHolder(bottomView);
        }
        return viewHolder;
    }

    public HistoryAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 重写getItemCount方法
     */
    public final int getItemCount() {
        return records.size();
    }

    public final void setRecords(List<PhotobuyRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public final void clearRecords() {
        // The list is emptied rather than replaced, so getItemCount then returns 0, spacer
        // included.
        this.records.clear();
        notifyDataSetChanged();
    }

    /**
     * 重写getItemViewType来区分不同的视图类型
     */
    public final int getItemViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike, so a header record needs no imageUrl at all.
        boolean hasImage = !TextUtils.isEmpty(this.records.get(position).imageUrl);
        // For example, a record with imageUrl bottomItem yields 258, one holding an image path
        // yields 257, and a header the activity created with no imageUrl yields 256.
        return !hasImage ? 256 : ("bottomItem".equals(this.records.get(position).imageUrl) ? 258 : 257);
    }
}
