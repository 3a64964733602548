// Stand-in for the host app's image loader: local images (res:///<id>, file:// URIs, absolute
// paths, content:// URIs) are decoded with BitmapFactory into the view, and so are pictures the
// image server (setting imageHost, the local backend) has; any other URL cannot be fetched here,
// so it fails as network-denied and the view keeps its placeholder (or the options' failure
// drawable).
package com.weltetia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.backend.LocalServer;
import com.weltetia.jdsdk.config.Configuration;

import java.io.InputStream;

public final class JDImageUtils {
    private static final int MAX_SIDE = 1024;

    private JDImageUtils() {
    }

    public static void displayImage(String uri, SimpleDraweeView view) {
        display(uri, view, null, null);
    }

    public static void displayImage(String uri, SimpleDraweeView view, JDDisplayImageOptions options) {
        display(uri, view, options, null);
    }

    public static void displayImage(String uri, SimpleDraweeView view, JDDisplayImageOptions options, boolean isUseCache) {
        display(uri, view, options, null);
    }

    public static void displayImage(String uri, SimpleDraweeView view, JDDisplayImageOptions options, JDImageLoadingListener listener) {
        display(uri, view, options, listener);
    }

    public static void display(String uri, ImageView view, JDDisplayImageOptions options, JDImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        if (TextUtils.isEmpty(uri)) {
            if (options != null && options.getImageForEmptyUri() != 0) {
                view.setImageResource(options.getImageForEmptyUri());
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, view, null);
            }
            return;
        }
        if (options != null && options.getImageOnLoading() != 0) {
            view.setImageResource(options.getImageOnLoading());
        }
        if (uri.startsWith("res:///")) {
            int resId = Integer.parseInt(uri.substring("res:///".length()));
            view.setImageResource(resId);
            if (listener != null) {
                listener.onLoadingComplete(uri, view, BitmapFactory.decodeResource(view.getResources(), resId));
            }
            return;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        String imageHost = Configuration.getProperty("imageHost");
        byte[] served = imageHost != null && uri.startsWith(imageHost) ? LocalServer.image(uri.substring(imageHost.length())) : null;
        if (served == null && scheme != null && !"file".equals(scheme) && !"content".equals(scheme)) {
            fail(uri, view, options, listener, JDFailReason.FailType.NETWORK_DENIED);
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = served != null ? BitmapFactory.decodeByteArray(served, 0, served.length)
                    : decode(view, parsed, "content".equals(scheme) ? null : (scheme == null ? uri : parsed.getPath()));
        } catch (Exception e) {
            fail(uri, view, options, listener, JDFailReason.FailType.IO_ERROR);
            return;
        }
        if (bitmap == null) {
            fail(uri, view, options, listener, JDFailReason.FailType.DECODING_ERROR);
            return;
        }
        if (options != null && options.getDisplayer() != null) {
            options.getDisplayer().display(bitmap, view);
        } else {
            view.setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onLoadingComplete(uri, view, bitmap);
        }
    }

    /** Decodes a file (path given) or a content URI, sampled down to at most MAX_SIDE a side. */
    private static Bitmap decode(ImageView view, Uri uri, String path) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeWith(view, uri, path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        return decodeWith(view, uri, path, opts);
    }

    private static Bitmap decodeWith(ImageView view, Uri uri, String path, BitmapFactory.Options opts) throws Exception {
        if (path != null) {
            return BitmapFactory.decodeFile(path, opts);
        }
        InputStream in = view.getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private static void fail(String uri, ImageView view, JDDisplayImageOptions options,
                             JDImageLoadingListener listener, JDFailReason.FailType type) {
        if (options != null && options.getImageOnFail() != 0) {
            view.setImageResource(options.getImageOnFail());
        }
        if (listener != null) {
            listener.onLoadingFailed(uri, view, new JDFailReason(type));
        }
    }
}
