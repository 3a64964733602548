/*
 * Receives the result of one colour search request built by CameraHandler. On success, onEnd
 * parses matchWareInfoList into product models tagged with the request's colour key and hands them
 * to the activity. If nothing usable came back, it reports the response and calls
 * CameraActivity.onNoMatch instead. Both onEnd and onError clear the activity's searching flag,
 * which lets CameraHandler start the next search.
 */
package com.jd.lib.scan.color;

import com.weltetia.common.entity.JDColorProductModel;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.ExceptionReporter;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;

/**
 * 拍照寻物，颜色搜索监听器
 */
final class ColorSearchListener implements HttpGroup.OnAllListener {

    final CameraHandler handler;
    final ExceptionReporter reporter;
    final String colorKey;

    /**
     * 颜色搜索回调
     *
     * @param handler    拍照搜索消息队列
     * @param colorKey 颜色特征数据
     * @param reporter   异常上报
     */
    ColorSearchListener(CameraHandler handler, String colorKey, ExceptionReporter reporter) {
        this.handler = handler;
        this.colorKey = colorKey;
        this.reporter = reporter;
    }

    @Override
    public void onProgress(int count, int step) {
    }

    @Override
    public void onStart() {
    }

    /**
     * 成功获取相似商品列表信息
     *
     * @param httpResponse 回调上下文实例
     */
    @Override
    public void onEnd(HttpResponse httpResponse) {
        // Image-load tasks still queued from the previous result are dropped before the new list
        // is processed.
        handler.activity.imageLoadExecutor.getQueue().clear();
        try {
            final JSONObjectProxy resultObjectProxy = httpResponse
                    .getJSONObject();
            if (resultObjectProxy == null) {
                reporter.reportHttpBusinessException(httpResponse);
                CameraActivity.onNoMatch();
            } else {
                if (Log.D) {
                    Log.d(CameraActivity.TAG, "matchWareInfoListObjectProxy==== " + resultObjectProxy.toString());
                }
                // The raw array is stored on the activity before it is converted to product
                // models.
                handler.activity.matchWareInfoList = resultObjectProxy.getJSONArrayOrNull("matchWareInfoList");
                ArrayList<JDColorProductModel> products = JDColorProductModel.toList(handler.activity.matchWareInfoList, colorKey);
                // A null or empty product list counts as no match: the response is reported as a
                // business exception and the no-match handler runs.
                if (products == null || products.size() == 0) {
                    reporter.reportHttpBusinessException(httpResponse);
                    CameraActivity.onNoMatch();
                } else {
                    handler.activity.showProducts(products);
                }
            }
        } catch (Exception e) {
            reporter.reportHttpBusinessException(httpResponse);
            e.printStackTrace();
        } finally {
            // Cleared in finally, so a parse failure or an exception from showProducts still lets
            // the next colour key start a search.
            handler.activity.searching = false;
        }
    }

    /**
     * 获取相似商品列表信息失败
     *
     * @param httpError 回调异常上下文
     */
    @Override
    public void onError(HttpError httpError) {
        // Network failures only clear the flag; no report or no-match handling happens here, so
        // the next decoded frame can start a new search.
        handler.activity.searching = false;
    }

}
