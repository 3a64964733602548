package com.jd.lib.scan.lib.zxing.client.android.callback;

import android.widget.RelativeLayout;

import com.jd.lib.scan.entity.ScanMainBodyEntity;
import com.weltetia.mlsdk.processor.output.ClassifyOutput;

import java.util.List;

/**
 * View side of ScanPresenter. MainBodyRunnable calls showMainBody and showRect from a posted
 * runnable. ClassifyResultListener calls the recognition methods and onRecognitionFailed straight
 * from its callbacks.
 */
public interface ScanViewCallback {

    void clearResults();

    void showRecognition(ClassifyOutput.Recognition recognition);

    void showRecognitions(List<ClassifyOutput.Recognition> results);

    void showMainBody(boolean isLeft, int y, int offsetX, ScanMainBodyEntity scanInfo);

    void showScanResult(boolean recall, ScanMainBodyEntity scanInfo);

    /**
     * Values are already multiplied by ScanPresenter.scale.
     */
    void showRect(int left, int top, int scaledRight, int scaledBottom);

    RelativeLayout getOverlayLayout();

    void onRecognitionFailed();
}
