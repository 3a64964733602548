// Stand-in for the host app's list adapter: like SimpleAdapter, but the items are beans or maps;
// each "from" name is read (map key, getter or field) into the "to" view: text into a TextView,
// a drawable id or image URI into an ImageView.
package com.weltetia.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.common.frame.IMyActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> data;
    private final int resource;
    private final String[] from;
    private final int[] to;

    public MySimpleAdapter(IMyActivity myActivity, List<?> data, int resource, String[] from, int[] to) {
        this.context = myActivity.getThisActivity();
        this.data = data;
        this.resource = resource;
        this.from = from;
        this.to = to;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(resource, parent, false);
        Object item = getItem(position);
        for (int i = 0; from != null && to != null && i < from.length && i < to.length; i++) {
            View target = view.findViewById(to[i]);
            Object value = valueOf(item, from[i]);
            if (target instanceof TextView) {
                ((TextView) target).setText(value == null ? "" : value.toString());
            } else if (target instanceof ImageView && value instanceof Integer) {
                ((ImageView) target).setImageResource((Integer) value);
            } else if (target instanceof ImageView) {
                JDImageUtils.display(value == null ? null : value.toString(), (ImageView) target, null, null);
            }
        }
        return view;
    }

    private static Object valueOf(Object item, String name) {
        if (item == null) {
            return null;
        }
        if (item instanceof Map) {
            return ((Map<?, ?>) item).get(name);
        }
        try {
            Method getter = item.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            return getter.invoke(item);
        } catch (Exception e) {
            // no getter: try the field
        }
        try {
            Field field = item.getClass().getField(name);
            return field.get(item);
        } catch (Exception e) {
            return null;
        }
    }
}
