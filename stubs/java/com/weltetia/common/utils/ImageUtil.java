// Stand-in for the host app's view helper: inflates a layout into the given parent.
package com.weltetia.common.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent);
    }
}
