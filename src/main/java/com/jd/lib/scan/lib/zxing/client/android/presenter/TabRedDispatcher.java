/*
 * Runs from the activity's posted queue and turns the scanHome head object into tab callbacks.
 * Each of four keys that holds an object is parsed into a TabRedEntity and passed to the matching
 * TabRedListener method, in the order scan, photo buy, AR scan, pay code.
 */
package com.jd.lib.scan.lib.zxing.client.android.presenter;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.entity.TabRedEntity;

final class TabRedDispatcher implements Runnable {

    final ScanHomeListener homeListener;

    final JDJSONObject head;

    TabRedDispatcher(ScanHomeListener homeListener, JDJSONObject head) {
        this.homeListener = homeListener;
        this.head = head;
    }

    @Override
    public void run() {
        // Each absent key is skipped on its own, and a null listener suppresses every call. The
        // key is read again for parsing, so each entity is built from that key's JSON text.
        if (head.optJSONObject("saoasao") != null && homeListener.loader.listener != null) {
            homeListener.loader.listener.onScanSelected(JDJSON.parseObject(head.optJSONObject("saoasao").toString(), TabRedEntity.class));
        }
        if (head.optJSONObject("paizhaogou") != null && homeListener.loader.listener != null) {
            homeListener.loader.listener.onPhotoBuySelected(JDJSON.parseObject(head.optJSONObject("paizhaogou").toString(), TabRedEntity.class));
        }
        if (head.optJSONObject("arsao") != null && homeListener.loader.listener != null) {
            homeListener.loader.listener.onArScanSelected(JDJSON.parseObject(head.optJSONObject("arsao").toString(), TabRedEntity.class));
        }
        if (head.optJSONObject("paycode") != null && homeListener.loader.listener != null) {
            homeListener.loader.listener.onPayCodeSelected(JDJSON.parseObject(head.optJSONObject("paycode").toString(), TabRedEntity.class));
        }
    }
}
