/*
 * Connects the photo-buy screen to on-device classification and to the scanQueryInfo service.
 * classifyPhoto runs the classify processor on a bitmap, and its ClassifyResultListener draws
 * through the ScanViewCallback and then calls queryScanInfo. ScanQueryListener then either shows
 * the scan result or redraws the main body. Both paths share scale and the raw and scaled box
 * fields, which showMainBody fills and MainBodyRunnable reads later. setPreviewWidth must run
 * before queryScanInfo, because that width sets the scale used when a response is drawn with
 * recall off.
 */
package com.jd.lib.scan.lib.zxing.client.android.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jd.lib.scan.entity.ScanMainBodyEntity;
import com.jd.lib.scan.lib.zxing.client.android.callback.ScanViewCallback;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.StatisticsReportUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.secure.Base64;
import com.weltetia.mlsdk.JDMLSdk;
import com.weltetia.mlsdk.processor.ClassifyImageProcessor;
import com.weltetia.mlsdk.processor.metadata.ImageMetadata;
import com.weltetia.sdk.utils.DPIUtil;

public class ScanPresenter {

    public static final String TAG = ScanPresenter.class.getSimpleName();

    private HttpRequest request;
    private int previewWidth;

    /**
     * 计算尺寸
     */
    float scale;
    /**
     * Box corners parsed from the first main body's rectangle string and truncated to int; each
     * scaled field below is its raw value times scale.
     */
    int left;
    int top;
    int right;
    int bottom;
    /**
     * Screen-space box that MainBodyRunnable reads later for showRect.
     */
    int scaledLeft;
    int scaledTop;
    int scaledRight;
    int scaledBottom;

    private ClassifyImageProcessor processor;

    BaseActivity activity;

    ScanViewCallback listener;

    /**
     * Screen width captured once in the constructor and used for both scale factors.
     */
    private int appWidth;

    /**
     * 解析第一个主体的坐标，按比例换算后在主线程绘制
     */
    static void showMainBody(ScanPresenter presenter, ScanMainBodyEntity scanMainBodyEntity) {
        // Absent or empty coordinates, or an empty rectangle string, leave the fields and the view
        // unchanged.
        if (scanMainBodyEntity != null
            && scanMainBodyEntity.multi_main_body_coordinates != null
            && scanMainBodyEntity.multi_main_body_coordinates.size() > 0
        ) {
            String mainBodyRectangleString = scanMainBodyEntity.multi_main_body_coordinates.get(
                0
            ).getMainBodyRectangleString();
            if (!TextUtils.isEmpty(mainBodyRectangleString)) {
                // Expects "x1,y1|x2,y2": the first pair gives left and top, the second gives right
                // and bottom, each parsed as a float and cut to int.
                String[] coordinate = mainBodyRectangleString.split("\\|");
                presenter.left = (int) Float.parseFloat(coordinate[0].split(",")[0]);
                presenter.top = (int) Float.parseFloat(coordinate[0].split(",")[1]);
                presenter.right = (int) Float.parseFloat(coordinate[1].split(",")[0]);
                presenter.bottom = (int) Float.parseFloat(coordinate[1].split(",")[1]);
                // Example: appWidth 1080 and a 720-wide bitmap give a scale of 1.5, so left 100
                // becomes scaledLeft 150.
                presenter.scaledLeft = (int) (presenter.left * presenter.scale);
                presenter.scaledTop = (int) (presenter.top * presenter.scale);
                presenter.scaledRight = (int) (presenter.right * presenter.scale);
                presenter.scaledBottom = (int) (presenter.bottom * presenter.scale);

                int centerX = (presenter.scaledLeft + presenter.scaledRight) / 2;
                int centerY = (presenter.scaledTop + presenter.scaledBottom) / 2;
                // Example: width 1080, scaledLeft 600 and scaledRight 900 give centerX 750 and
                // labelLeft 1080 - 900 + 150 = 330, the gap from the right edge to the box centre.
                // 750 is not below 540, so isLeft is false.
                int labelLeft = DPIUtil.getAppWidth(presenter.activity) - presenter.scaledRight
                    + (presenter.scaledRight - presenter.scaledLeft) / 2;

                boolean isLeft = centerX < DPIUtil.getAppWidth(presenter.activity) / 2;
                // The view update is posted, so this method can be called from the classify or
                // network callbacks.
                presenter.activity.post(
                    new MainBodyRunnable(
                        presenter,
                        isLeft,
                        centerY,
                        centerX,
                        labelLeft,
                        scanMainBodyEntity
                    )
                );
            }
        }
    }

    public ScanPresenter(BaseActivity activity, ScanViewCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.appWidth = DPIUtil.getAppWidth(activity);
    }

    public final void classifyPhoto(final byte[] imageData, Bitmap bitmap) {
        if (bitmap != null) {
            // The processor is fetched once and reused until releaseProcessor. If the SDK returns
            // null, the bitmap is dropped without telling the view.
            if (processor == null) {
                processor = (ClassifyImageProcessor) JDMLSdk.getProcessor(ClassifyImageProcessor.class, "photoBuy");
            }
            if (processor != null) {
                // Maps bitmap pixels to the screen width for the draw that ClassifyResultListener
                // makes.
                scale = (float) appWidth / bitmap.getWidth();
                final int xScale = bitmap.getWidth();
                final int yScale = bitmap.getHeight();
                processor.process(
                    bitmap,
                    new ImageMetadata.Builder().width(bitmap.getWidth()).height(bitmap.getHeight()).build(),
                    new ClassifyResultListener(this, xScale, yScale, imageData)
                );
            }
        }
    }

    public final void queryScanInfo(
        byte[] imgData,
        boolean recall,
        String mainBodyRectangle,
        String multiCoordinates
    ) {
        // Stops the previous request held in request before starting another, so only the latest
        // one is tracked.
        cancelRequest();
        scale = (float) appWidth / previewWidth;
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setFunctionId("scanQueryInfo");
        // A null image is sent as an empty string rather than left out.
        httpSetting.putJsonParam("imgData", imgData == null ? "" : Base64.encodeBytes(imgData));
        httpSetting.putJsonParam("recall", recall);
        httpSetting.putJsonParam("mainBodyRectangle", mainBodyRectangle);
        httpSetting.putJsonParam("multi_main_body_coordinates", multiCoordinates);
        httpSetting.putJsonParam("deviceId", StatisticsReportUtil.readDeviceUUID());
        httpSetting.setHost(Configuration.getPortalHost());
        httpSetting.setEffect(0);
        httpSetting.setListener(new ScanQueryListener(this, recall));
        request = activity.getHttpGroupaAsynPool().add(httpSetting);
    }

    public final void setPreviewWidth(int width) {
        previewWidth = width;
    }

    public final void resetView() {
        if (listener != null) {
            listener.clearResults();
        }
    }

    public final void releaseProcessor() {
        if (processor != null) {
            processor.destroy();
        }
    }

    /**
     * 关闭上次的请求
     */
    public final void cancelRequest() {
        if (request != null) {
            request.stop();
        }
    }
}
