// Stand-in for the host app's global bitmap cache: an LruCache sized to an eighth of the heap.
package com.weltetia.jdsdk.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class GlobalImageCache {
    private static final LruBitmapCache CACHE = new LruBitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));

    private GlobalImageCache() {
    }

    public static LruBitmapCache getLruBitmapCache() {
        return CACHE;
    }

    public static final class LruBitmapCache extends LruCache<String, Bitmap> {
        LruBitmapCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        /** Frees memory before a large bitmap is made: drops the least recently used 3/4 it holds. */
        public void cleanMost() {
            trimToSize(size() / 4);
        }
    }
}
