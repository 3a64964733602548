/*
 * Feeds a RecyclerView from a list of CollocationEntity. Each item's view type is taken from the
 * entity's own viewType field. Types 257, 258 and 259 each inflate their own layout into the same
 * holder class and bind the same way. getSpanSize gives each type a width so that a row of 6 spans
 * holds one, two or three items. The list starts null, so setCollocations must run before the
 * RecyclerView asks for the item count.
 */
package com.jd.lib.scan.photobuy.collocation.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.lib.scan.R;
import com.jd.lib.scan.photobuy.collocation.model.CollocationEntity;
import com.jd.lib.scan.photobuy.collocation.view.CollocationItemViewHolder;
import com.jd.lib.scan.photobuy.collocation.view.CollocationViewHolder;

import java.util.List;

public final class CollocationAdapter extends RecyclerView.Adapter<CollocationViewHolder> {
    private Context context;
    private List<CollocationEntity> collocations;
    private LayoutInflater inflater;

    @Override
    public final void onBindViewHolder(CollocationViewHolder viewHolder, int position) {
        // Binding is done only for the three known types. Any other view type is left unbound.
        if (viewHolder instanceof CollocationItemViewHolder) {
            switch (getItemViewType(position)) {
                default:
                    break;
                case 257: {
                    CollocationItemViewHolder itemHolder = (CollocationItemViewHolder) viewHolder;
                    itemHolder.setPosition(position);
                    itemHolder.bind(this.collocations.get(position));
                    break;
                }
                case 258: {
                    CollocationItemViewHolder itemHolder = (CollocationItemViewHolder) viewHolder;
                    itemHolder.setPosition(position);
                    itemHolder.bind(this.collocations.get(position));
                    break;
                }
                case 259: {
                    CollocationItemViewHolder itemHolder = (CollocationItemViewHolder) viewHolder;
                    itemHolder.setPosition(position);
                    itemHolder.bind(this.collocations.get(position));
                    break;
                }
            }
        }
    }

    @Override
    public final CollocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // An unknown view type returns a null holder, so every entity must carry 257, 258 or 259.
        CollocationItemViewHolder holder = null;
        switch (viewType) {
            default:
                break;
            case 257:
                holder = new CollocationItemViewHolder(this.inflater.inflate(
                        R.layout.collocation_one, viewGroup, false));
                break;
            case 258:
                holder = new CollocationItemViewHolder(this.inflater.inflate(
                        R.layout.collocation_two, viewGroup, false));
                break;
            case 259:
                holder = new CollocationItemViewHolder(this.inflater.inflate(
                        R.layout.collocation_three, viewGroup, false));
                break;
        }
        return holder;
    }

    public CollocationAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return this.collocations.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The type is read straight from the entity, so the list itself decides which layout each
        // position uses.
        return (this.collocations.get(position)).viewType;
    }

    /**
     * Grid span of the item at the given position, by its view type.
     */
    public final int getSpanSize(int position) {
        int spanSize;
        // Positions past the end of the list, and unknown types, fall back to 2 spans.
        if (position < this.collocations.size()) {
            switch (this.collocations.get(position).viewType) {
                default:
                    spanSize = 2;
                    break;
                case 257:
                    // Spans of 6, 3 and 2 fill a 6-span row with one 257 item, two 258 items or
                    // three 259 items. CollocationListener's order of 257, 259, 259, 259, 258, 258
                    // therefore gives rows of 6, 2+2+2 and 3+3.
                    spanSize = 6;
                    break;
                case 258:
                    spanSize = 3;
                    break;
                case 259:
                    spanSize = 2;
                    break;
            }
        } else {
            spanSize = 2;
        }
        return spanSize;
    }

    /**
     * The adapter keeps the caller's list as given, and notifyDataSetChanged redraws every row.
     */
    public final void setCollocations(List<CollocationEntity> collocations) {
        this.collocations = collocations;
        this.notifyDataSetChanged();
    }


}
