/*
 * Handles the on-device classify result for one photo. It draws the recognitions, turns each into
 * a rectangle-with-label entity scaled by the bitmap size, draws the first as the main body, and
 * then sends the image to the scanQueryInfo request with recall set. ScanPresenter.classifyPhoto
 * creates one listener per photo, passing the bitmap width and height as scaleX and scaleY along
 * with the raw image bytes. A failure only tells the view, so no request is sent.
 */
package com.jd.lib.scan.lib.zxing.client.android.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jd.lib.scan.R;
import com.jd.lib.scan.entity.PhotoBuyMainBodyRectangleWithLabelEntity;
import com.jd.lib.scan.entity.ScanMainBodyEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.mlsdk.common.task.ResultListener;
import com.weltetia.mlsdk.processor.output.ClassifyOutput;

import java.util.ArrayList;
import java.util.List;

final class ClassifyResultListener extends ResultListener<ClassifyOutput> {

    final ScanPresenter presenter;

    /**
     * Bitmap width and height: each recognition's x values are multiplied by scaleX and its y
     * values by scaleY before they are stored as strings.
     */
    final int scaleX, scaleY;

    /**
     * Image bytes passed unchanged to queryScanInfo, which Base64-encodes them.
     */
    final byte[] imageData;

    ClassifyResultListener(ScanPresenter presenter, int scaleX, int scaleY, byte[] imageData) {
        this.presenter = presenter;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.imageData = imageData;
    }

    @Override
    public void onSuccess(long timestamp, Object object) {
        // The object is cast without a type check. A null or empty recognition list only logs and
        // leaves both the view and the network untouched.
        ClassifyOutput output = (ClassifyOutput) object;
        if (output != null
            && output.recognitionList != null
            && !output.recognitionList.isEmpty()
        ) {
            // 绘制选中的主体
            presenter.listener.showRecognition((ClassifyOutput.Recognition) output.recognitionList.get(0));
            // 绘制所有主体
            presenter.listener.showRecognitions(output.recognitionList);
            // 主体转换为接口要求的类型
            List<PhotoBuyMainBodyRectangleWithLabelEntity> multiCoordinates = new ArrayList<>();
            // Keeps the recognition order, so index 0 here is the same recognition that
            // showRecognition drew above.
            for (ClassifyOutput.Recognition recognition: (List<ClassifyOutput.Recognition>) output.recognitionList) {
                PhotoBuyMainBodyRectangleWithLabelEntity item = new PhotoBuyMainBodyRectangleWithLabelEntity();
                item.setLeft(String.valueOf(recognition.left * scaleX));
                item.setTop(String.valueOf(recognition.top * scaleY));
                item.setRight(String.valueOf(recognition.right * scaleX));
                item.setBottom(String.valueOf(recognition.bottom * scaleY));
                item.setLabel(recognition.label);
                multiCoordinates.add(item);
            }
            if (multiCoordinates.isEmpty()) {
                if (Log.D) {
                    Log.d(ScanPresenter.TAG, "拍照购：识别结果转化为拍照购结果为空");
                }
            } else {
                if (Log.D) {
                    Log.d(ScanPresenter.TAG, "端侧AI返回了" + output.recognitionList.size() + "个主体");
                }
                // 绘制被选中主体
                ScanMainBodyEntity scanMainBodyEntity = new ScanMainBodyEntity();
                scanMainBodyEntity.multi_main_body_coordinates = multiCoordinates;
                // The tip is the localized prefix followed by the first label; an empty or null
                // label appends nothing.
                scanMainBodyEntity.tip = presenter.activity.getResources().getString(R.string.you_maybe_wanna_search);

                scanMainBodyEntity.tip += TextUtils.isEmpty(
                    multiCoordinates.get(0).getLabel()
                )? "" : multiCoordinates.get(0).getLabel();
                if (Log.D) {
                    Log.d(
                        ScanPresenter.TAG,
                        "label = " + multiCoordinates.get(0).getLabel() + ",tip = " + scanMainBodyEntity.tip
                    );
                }
                // Drawing comes before the query: showMainBody uses the scale set by
                // classifyPhoto, and queryScanInfo then replaces scale with the preview-based one.
                ScanPresenter.showMainBody(presenter, scanMainBodyEntity);
                String multiCoordinatesString = multiCoordinates.get(
                    0
                ).getMainBodyRectangleString();
                String multiMainBodyCoordinates = scanMainBodyEntity.parseMultiCoordinatesFromResult();
                // recall is true, so the response goes to showScanResult rather than back through
                // showMainBody.
                presenter.queryScanInfo(imageData, true, multiCoordinatesString, multiMainBodyCoordinates);
                if (Log.D) {
                    Log.d(ScanPresenter.TAG, "端侧AI识别成功");
                }
            }
        } else {
            if (Log.D) {
                Log.d(ScanPresenter.TAG, "拍照购：识别结果为空");
            }
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        super.onFailure(e);
        Log.d(ScanPresenter.TAG, e.getMessage());
        // On failure the view is told, so that the next frame is taken, and no query is sent.
        presenter.listener.onRecognitionFailed();
    }
}
