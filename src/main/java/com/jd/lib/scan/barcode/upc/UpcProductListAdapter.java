/*
 * Feeds a RecyclerView from one list of entities. The constructor copies the scanned entries in,
 * addItems appends a recommendation block, and each entity's floorType picks the holder that
 * onCreateViewHolder builds and onBindViewHolder fills. isRecommendItem and trackItemExposure
 * answer questions about a single position against the same list, so all of them see the entries
 * in the same order.
 */
package com.jd.lib.scan.barcode.upc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.lib.scan.R;
import com.jd.lib.scan.base.BaseViewHolder;
import com.jd.lib.scan.barcode.upc.holder.BannerViewHolder;
import com.jd.lib.scan.barcode.upc.holder.FooterViewHolder;
import com.jd.lib.scan.barcode.upc.holder.NoResultViewHolder;
import com.jd.lib.scan.barcode.upc.holder.ProductViewHolder;
import com.jd.lib.scan.barcode.upc.holder.RecommendItemViewHolder;
import com.jd.lib.scan.barcode.upc.holder.RecommendTitleViewHolder;
import com.jd.lib.scan.capture.ExposureRecorder;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one flat list in which each entity's floorType is its view type: 513 banner, 514 product,
 * 515 recommend title, 516 recommend item, 517 no result, 518 footer.
 */
public final class UpcProductListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Only ever added to, never replaced; the count, the view types, binding and exposure all read
     * this one list.
     */
    private List<PhotoBuyProductEntity> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public UpcProductListAdapter(Context context, List<PhotoBuyProductEntity> data) {
        this.context = context;
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
        // The entries are copied into the adapter's own list, so data must be non-null. Later
        // changes to the caller's list do not reach the adapter.
        this.items.addAll(data);
        // The inflater is kept for onCreateViewHolder and the context for binds.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The floorType value is returned as is, so the view type and the floor type are the same
        // number.
        return items.get(position).floorType;
    }

    public final boolean isRecommendItem(int position) {
        // A position at or past the end counts as not recommended, so the span lookup returns the
        // full row instead of throwing.
        return position < items.size() && items.get(position).floorType == 516;
    }

    /**
     * Appends the recommended items, preceded by a title entry and followed by a footer entry.
     */
    public final void addItems(List<PhotoBuyProductEntity> data) {
        // The title entity carries only floorType 515; its other fields keep their defaults.
        PhotoBuyProductEntity entity = new PhotoBuyProductEntity();
        entity.floorType = 515;
        // Mutates the caller's list as well. For example, 4 recommendations become 6 entries
        // appended after the scanned products: title, 4 items, footer.
        data.add(0, entity);
        PhotoBuyProductEntity footerBean = new PhotoBuyProductEntity();
        footerBean.floorType = 518;
        data.add(footerBean);
        // Appended after whatever the list already holds, so two calls add two title, items and
        // footer blocks one after the other.
        items.addAll(data);
        // Refreshes the whole list rather than notifying only the appended range.
        notifyDataSetChanged();

    }

    /**
     * Each type inflates its own layout without attaching it to parent, as RecyclerView expects of
     * a new holder's view.
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 513: // banner
                viewHolder = new BannerViewHolder(inflater.inflate(R.layout.upc_banner, parent, false));
                break;
            case 517: // no result
                viewHolder = new NoResultViewHolder(inflater.inflate(R.layout.upc_noresult, parent, false));
                break;
            case 514: // product item
                viewHolder = new ProductViewHolder(inflater.inflate(R.layout.upc_recycler_view_item, parent, false));
                break;
            case 515: // recommend title
                viewHolder = new RecommendTitleViewHolder(inflater.inflate(R.layout.upc_recommend_title_layout, parent, false));
                break;
            case 516: // recommend item
                viewHolder = new RecommendItemViewHolder(inflater.inflate(R.layout.upc_recycler_recommend_item, parent, false));
                break;
            case 518: // footer
                viewHolder = new FooterViewHolder(inflater.inflate(R.layout.upc_recycler_view_footer, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // A view type not handled above yields a null holder, which is left unbound.
        if (holder != null) {
            holder.bind(context, items.get(position));
        }
    }

    public final void trackItemExposure(int position) {
        String eventId;
        String eventParam;
        // Only negative positions and null entries return early; a position past the end is not
        // caught here and goes on to items.get.
        if (position < 0 || items.get(position) == null) {
            return;
        }
        PhotoBuyProductEntity entity = items.get(position);
        // The view type is the entity's floorType, so the switch is on that value.
        int viewType = getItemViewType(position);
        switch (viewType) {
            // Only recommended items produce a named event. Every other type is recorded with an
            // empty event id and parameter.
            case 516:
                // The content is the number + "#" + sku
                eventParam = entity.getPos() + "#" + entity.getSku();
                // With pos 3 and sku 100012 the parameter reads "3#100012".
                eventId = "upc_recommend_item";
                break;
            default:
                eventId = "";
                eventParam = "";
                break;
        }
        // Every exposure, named or not, goes to the shared recorder, always with an empty third
        // argument.
        ExposureRecorder.getInstance().recordItem(eventId, eventParam, "");
    }
}
