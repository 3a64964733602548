// Stand-in for the host app's font helper: prices get the host's condensed bold face.
package com.weltetia.jdsdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontsUtil {
    private FontsUtil() {
    }

    public static void changeTextFont(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        }
    }
}
