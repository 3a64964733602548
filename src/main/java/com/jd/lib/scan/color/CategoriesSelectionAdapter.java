/*
 * Feeds the category list: each row shows one entry of the list given as the constructor's last
 * argument, with an icon picked by position and either a selected or an unselected sub-view. Rows
 * are recycled through a ViewHolder kept in the view's tag. Selection is read from the activity's
 * selectedCategories on every getView call, so a change there shows once the rows are redrawn.
 */
package com.jd.lib.scan.color;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;
import com.weltetia.corelib.utils.Log;

import java.util.List;

final class CategoriesSelectionAdapter extends MySimpleAdapter {
	// Category images, reused cyclically by position
	private final int[] imageResIds = {
			ResourceIds.DrawableIds.categoryIcon1,
			ResourceIds.DrawableIds.categoryIcon2,
			ResourceIds.DrawableIds.categoryIcon3,
			ResourceIds.DrawableIds.categoryIcon4,
			ResourceIds.DrawableIds.categoryIcon5,
			ResourceIds.DrawableIds.categoryIcon6,
			ResourceIds.DrawableIds.categoryIcon7,
			ResourceIds.DrawableIds.categoryIcon8,
			ResourceIds.DrawableIds.categoryIcon9,
	};
	
	/**
	 * Holds the same list reference as categories; the constructor's list argument goes only to
	 * the superclass, and this adapter's rows come from this one.
	 */
	private List<CategoriesSelectionActivity.Category> items;

	final List categories;
	final CategoriesSelectionActivity activity;
	
	CategoriesSelectionAdapter(CategoriesSelectionActivity categoriesSelectionActivity, IMyActivity myActivity, List list, int resource, String from[], int to[], List categories) {
		super(myActivity, list, resource, from, to);
		items = categories;
		activity = categoriesSelectionActivity;
		this.categories = categories;
	}
	
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoriesSelectionActivity.ViewHolder holder = null;
        if (Log.D) {
            Log.d(CategoriesSelectionActivity.TAG, "onShowView position-->> "+position);
        }
        // A recycled view is reused only when its tag is this ViewHolder type; any other view is
        // ignored and a new row is inflated and tagged. bindViews runs in both branches, so the
        // holder's view fields are looked up again even on reuse.
        if (convertView != null && convertView.getTag() instanceof CategoriesSelectionActivity.ViewHolder) {
            holder = (CategoriesSelectionActivity.ViewHolder) convertView.getTag();
            bindViews(holder, convertView);
        } else {
            holder = new CategoriesSelectionActivity.ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(ResourceIds.ScanLayouts.categoryItem, parent, false);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        }
        CategoriesSelectionActivity.Category category = items.get(position);
        // A null entry leaves the row as inflated or recycled. For the icon, position 10 gives 10
        // % 9 = 1, so the row shows categoryIcon2.
        if (category != null) {
            // If position is past the last image, start again at the beginning
            holder.icon.setImageResource(imageResIds[position % imageResIds.length]);

            // Both name views get the same text, so the name reads correctly whichever sub-view is
            // visible.
            holder.unselectedName.setText(category.name);
            holder.selectedName.setText(category.name);

            // Depending on whether the category has been selected, display the alternate view also
            if (activity.selectedCategories.contains(category.toString())) {
                // Selection is matched on category.toString(), so selectedCategories must hold
                // strings in that same form.
                holder.unselectedView.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.unselectedView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.GONE);
            }
            holder.itemView = convertView;
        }
        return convertView;
    }
    
    /**
     * Looks up the row's five child views; the casts require the categoryItem layout to use a
     * TextView for both names and an ImageView for the icon.
     */
    private static void bindViews(CategoriesSelectionActivity.ViewHolder holder, View view) {
        holder.unselectedView = view.findViewById(ResourceIds.ScanIds.categoryUnselected);
        holder.unselectedName = (TextView) view.findViewById(ResourceIds.ScanIds.categoryUnselectedName);
        holder.selectedView = view.findViewById(ResourceIds.ScanIds.categorySelected);
        holder.icon = (ImageView) view.findViewById(ResourceIds.ScanIds.categoryIcon);
        holder.selectedName = (TextView) view.findViewById(ResourceIds.ScanIds.categorySelectedName);
    }
	
	@Override
	public final int getCount() {
	    // A null list counts as zero rows, so getView is not asked for any position.
	    if (items != null) {
	        return items.size();
	    } else {
	        return 0;
	    }
	}

	@Override
	public final Object getItem(int i) {
	    // Returns null rather than throwing when no list was given.
	    if (items == null) {
	        return null;
	    } else {
	        return items.get(i);
	    }
	}

	@Override
	public final long getItemId(int i) {
		// The row position doubles as the id, so ids are not stable if the list is reordered.
		return i;
	}
}
