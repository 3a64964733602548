/*
 * Receives the outcome of a history thumbnail load and keeps the finished bitmap on its
 * ImageViewHolder, where onClick later compresses it to start a new search. Start, failure and
 * cancel are ignored, so after a failed load the holder's bitmap stays at the null that bind set.
 */
package com.jd.lib.scan.photobuy.history;

import android.graphics.Bitmap;
import android.view.View;

import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

final class ImageLoadListener implements JDImageLoadingListener {
    final ImageViewHolder holder;

    ImageLoadListener(ImageViewHolder holder) {
        this.holder = holder;
    }

    public final void onLoadingStarted(String imageUri, View view) {
    }

    public final void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            holder.bitmap = loadedImage;
        }
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
