/*
 * Click handler that passes the current photo on to the crop screen. When the activity holds image
 * bytes, it starts CropActivity with those bytes, the album flag and a main-body rectangle,
 * records a click event and then finishes the activity. With no bytes it only shows a short toast.
 */
package com.jd.lib.scan.photobuy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jd.lib.scan.lib.zxing.client.android.CropActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CropClickListener implements View.OnClickListener {
    final PhotoBuyActivity activity;

    CropClickListener(PhotoBuyActivity photoBuyActivity) {
        activity = photoBuyActivity;
    }

    @Override
    public final void onClick(View v) {
        // Without image bytes there is nothing to crop, so it stops here.
        if (null == activity.bitmapBytes) {
            if (Log.D) {
                Log.d("MMM", "null == mImageBytes");
            }
            Toast.makeText(activity, "图片丢失，请返回重试", Toast.LENGTH_SHORT).show();
            return;
        } else if (Log.D) {
            Log.d("MMM", "mImageBytes : " + activity.bitmapBytes.length + " | mIsAlbum : " + activity.isAlbum);
        }
        Intent intent = new Intent(activity, CropActivity.class);
        // Uses extraText when it is non-empty and falls back to mainBodyRect otherwise.
        intent.putExtra("mainBodyRectangle", TextUtils.isEmpty(activity.extraText) ? activity.mainBodyRect : activity.extraText);
        intent.putExtra("bitmap", activity.bitmapBytes);
        intent.putExtra("isAlbum", activity.isAlbum);
        activity.startActivity(intent);
        JDMtaUtils.onClick(activity, "CameraPurchase_Circle", this.getClass().getName(), "", "");
        // Finishing after startActivity leaves the crop screen in place of this one.
        activity.finish();
    }
}
