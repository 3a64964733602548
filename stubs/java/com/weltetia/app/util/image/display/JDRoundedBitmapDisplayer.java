// Stand-in for the host image loader's rounded-corner displayer: shows the bitmap with rounded
// corners of the given radius (px).
package com.weltetia.app.util.image.display;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

public class JDRoundedBitmapDisplayer {
    private final int cornerRadius;

    public JDRoundedBitmapDisplayer(int cornerRadiusPixels) {
        this.cornerRadius = cornerRadiusPixels;
    }

    public void display(Bitmap bitmap, ImageView view) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        drawable.setCornerRadius(cornerRadius);
        view.setImageDrawable(drawable);
    }
}
