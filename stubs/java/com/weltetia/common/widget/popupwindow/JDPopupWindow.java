// Stand-in for the host app's popup menu: a list of rows (icon and text) in a PopupWindow of a
// fixed width, shown below an anchor or closed when it is open.
package com.weltetia.common.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltetia.common.utils.JDImageUtils;

import java.util.ArrayList;
import java.util.List;

public class JDPopupWindow extends PopupWindow {
    private final Activity activity;
    private final ListView listView;
    private final List<ListPopupWindowMoudle> rows = new ArrayList<>();
    private final float density;

    public JDPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new RowAdapter());
        setContentView(listView);
        setWidth((int) (150 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addContent(List<ListPopupWindowMoudle> list) {
        rows.addAll(list);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void setListViewItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showOrClose(View anchor, int xOffset, int yOffset) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListPopupWindowMoudle row = rows.get(position);
            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10 * density);
            layout.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(activity);
            JDImageUtils.display(row.iconUrl, icon, null, null);
            layout.addView(icon, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
            TextView text = new TextView(activity);
            text.setText(row.text);
            text.setTextColor(Color.DKGRAY);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            return layout;
        }
    }
}
