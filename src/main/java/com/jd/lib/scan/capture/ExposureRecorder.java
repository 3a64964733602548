/*
 * Collects recommended-item exposures per screen in a process-wide singleton and sends them as one
 * batched analytics event per screen. recordItem files each reqId under the photo or UPC map by
 * scene, keeping the first ext seen. reportExposures flushes both maps through sendExposure, which
 * joins the ids, empties the map and sends. The maps are plain HashMaps, and only getInstance is
 * synchronized.
 */
package com.jd.lib.scan.capture;

import android.content.Context;

import com.jd.lib.scan.barcode.upc.UpcProductListActivity;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ExposureRecorder {
    private static ExposureRecorder instance;

    private ExposureRecorder() {
    }

    public static synchronized ExposureRecorder getInstance() {
        if (null == instance) {
            instance = new ExposureRecorder();
        }
        return instance;
    }

    private HashMap<String, String> photoExposureItems = new HashMap<>();
    private HashMap<String, String> upcExposureItems = new HashMap<>();

    /**
     * Unknown scenes are ignored, and a repeated reqId keeps its first ext until the next report
     * clears the map. A null scene throws from the string switch.
     */
    public final void recordItem(String scene, String reqId, String ext) {
        switch (scene) {
            case "photo_recommend_item": {
                if (!photoExposureItems.containsKey(reqId)) {
                    photoExposureItems.put(reqId, ext);
                }
                break;
            }
            case "upc_recommend_item": {
                if (!upcExposureItems.containsKey(reqId)) {
                    upcExposureItems.put(reqId, ext);
                }
                break;
            }
        }

    }

    public final void reportExposures() {
        sendExposure(photoExposureItems, "Camera_RecommendProductExpo",
                PhotoBuyActivity.class.getName(), "Camera_Result");
        sendExposure(upcExposureItems, "ScanScan_RecommendProductExpo",
                UpcProductListActivity.class.getName(), "ScanScan_List");
    }

    /**
     * Nothing is sent for an empty map. Ids are joined with underscores in HashMap iteration
     * order, which is unspecified, so ids a, b and c may go out as "b_a_c". Only the ext of
     * whichever entry comes first is sent. The map is cleared before the send, so the same reqId
     * can be recorded again afterwards.
     */
    private static void sendExposure(HashMap<String, String> items, String eventId, String pageId, String from) {
        Context appContext = JdSdk.getInstance().getApplication().getApplicationContext();
        if (appContext == null || null == items || items.size() <= 0) {
            return;
        }
        String ext = "";
        Iterator<Map.Entry<String, String>> iterator = items.entrySet().iterator();
        StringBuffer reqIdArrStr = new StringBuffer();
        for (int index = 0; iterator.hasNext(); index++) {
            Map.Entry<String, String> curEntry = iterator.next();
            if (index != 0) {
                reqIdArrStr.append("_");
            }
            reqIdArrStr.append(curEntry.getKey());
            if (0 == index) {
                ext = curEntry.getValue();
            }
        }
        items.clear();
        JDMtaUtils.sendExposureData(appContext, pageId, from, ext, eventId,
                reqIdArrStr.toString(), "", "", "");
    }
}
