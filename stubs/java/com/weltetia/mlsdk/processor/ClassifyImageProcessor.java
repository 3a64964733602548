// Stand-in for the host app's ML SDK main-body classifier. A plain stand-in: no model is here, so
// it decides from the image size in the metadata alone, the same answer for the same size:
//  - shorter side under MIN_SIDE px: no main body;
//  - width at least 1.5 x height: two bodies, the left and the right half;
//  - otherwise one body in the middle, labelled by the image's shape.
// It answers on the caller's thread.
package com.weltetia.mlsdk.processor;

import android.graphics.Bitmap;

import com.weltetia.mlsdk.common.JDMLException;
import com.weltetia.mlsdk.common.task.ResultListener;
import com.weltetia.mlsdk.processor.metadata.ImageMetadata;
import com.weltetia.mlsdk.processor.output.ClassifyOutput;

public class ClassifyImageProcessor {
    public static final int MIN_SIDE = 64;
    private final String business;
    private boolean destroyed;

    public ClassifyImageProcessor(String business) {
        this.business = business;
    }

    @SuppressWarnings("unchecked")
    public void process(Bitmap bitmap, ImageMetadata metadata, ResultListener listener) {
        if (destroyed || bitmap == null || bitmap.isRecycled()) {
            listener.onFailure(new JDMLException(2, business + ": " + (destroyed ? "processor destroyed" : "no image")));
            return;
        }
        int width = metadata.getWidth() > 0 ? metadata.getWidth() : bitmap.getWidth();
        int height = metadata.getHeight() > 0 ? metadata.getHeight() : bitmap.getHeight();
        ClassifyOutput output = new ClassifyOutput();
        if (Math.min(width, height) >= MIN_SIDE) {
            if (width >= height * 3 / 2) {
                output.recognitionList.add(new ClassifyOutput.Recognition(0.05f, 0.2f, 0.48f, 0.8f, "item"));
                output.recognitionList.add(new ClassifyOutput.Recognition(0.52f, 0.2f, 0.95f, 0.8f, "item"));
            } else {
                String label = height >= width * 3 / 2 ? "tall item" : width > height ? "wide item" : "item";
                output.recognitionList.add(new ClassifyOutput.Recognition(0.2f, 0.2f, 0.8f, 0.8f, label));
            }
        }
        listener.onSuccess(System.currentTimeMillis(), output);
    }

    public void destroy() {
        destroyed = true;
    }
}
