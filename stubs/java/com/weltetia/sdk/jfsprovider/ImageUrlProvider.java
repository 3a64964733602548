// Stand-in for the host app's image URL provider: looks the key up in a JSON object kept as an
// asset file of the given name; null when the file or the key is missing.
package com.weltetia.sdk.jfsprovider;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUrlProvider {
    private static final ImageUrlProvider INSTANCE = new ImageUrlProvider();

    private ImageUrlProvider() {
    }

    public static ImageUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getImageUrl(Context context, String configFile, String key) {
        try (InputStream in = context.getAssets().open(configFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8")).optString(key, null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
