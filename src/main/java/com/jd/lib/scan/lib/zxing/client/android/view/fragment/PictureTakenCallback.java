/*
 * Handles the JPEG data from the fragment's takePicture call by compressing it through the
 * fragment's photo manager. On success it launches the result activity with the compressed bytes,
 * a source type, the whole image as the main-body rectangle and a path code. On failure it shows a
 * toast, clears the capturing flag and restarts the preview so another shot can be taken.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import android.content.Intent;
import android.hardware.Camera;

import com.jd.lib.scan.R;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.sdk.jdtoast.ToastUtils;

/**
 * 用于处理获得拍照结果的回调方法
 *
 */
final class PictureTakenCallback implements Camera.PictureCallback {

    final PhotoBuyFragment owner;

    PictureTakenCallback(PhotoBuyFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // 进行图片的压缩
        if (owner.photoManager != null
                && owner.photoManager.compressImage(data, false, owner.cameraFacing, true)) {
            // 主体区域默认取整张图片
            Intent intent = new Intent(owner.getActivity(), PhotoBuyActivity.class);
            intent.putExtra("bmpByte", owner.photoManager.getCompressedImage());
            intent.putExtra("srcType", owner.isIndependent ? 7 : 1);
            // Rectangle format is "left,top|right,bottom"; e.g. a 720x960 image gives
            // "0,0|720,960".
            intent.putExtra("mainBodyRectangle", "0,0|" + owner.photoManager.getImageWidth() + "," + owner.photoManager.getImageHeight());
            intent.putExtra("path", owner.isIndependent ? "1" : "2");

            owner.startActivity(intent);

        } else {
            // Capturing ends and the preview that the picture stopped starts again, so the user
            // can take another picture.
            ToastUtils.shortToast(owner.getActivity(), R.string.camera_picture_illegal);
            owner.capturing = false;
            camera.startPreview();
        }
    }

}
