package com.jd.lib.scan.lib.zxing.client.android.presenter;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.entity.TabRedEntity;

/**
 * Passes each known key of head to the matching TabRedListener method.
 */
final class TabRedDispatcher implements Runnable {

    final ScanHomeListener presenter;

    final JDJSONObject head;

    TabRedDispatcher(ScanHomeListener presenter, JDJSONObject head) {
        this.presenter = presenter;
        this.head = head;
    }

    @Override
    public void run() {
        // Each key is checked on its own, so a missing key skips only its callback. A null
        // listener skips them all. The object is turned back into a string and parsed into
        // TabRedEntity.
        if (head.optJSONObject("saoasao") != null && presenter.presenter.listener != null) {
            presenter.presenter.listener.onScanSelected(JDJSON.parseObject(head.optJSONObject("saoasao").toString(), TabRedEntity.class));
        }
        if (head.optJSONObject("paizhaogou") != null && presenter.presenter.listener != null) {
            presenter.presenter.listener.onPhotoBuySelected(JDJSON.parseObject(head.optJSONObject("paizhaogou").toString(), TabRedEntity.class));
        }
        if (head.optJSONObject("arsao") != null && presenter.presenter.listener != null) {
            presenter.presenter.listener.onArScanSelected(JDJSON.parseObject(head.optJSONObject("arsao").toString(), TabRedEntity.class));
        }
        if (head.optJSONObject("paycode") != null && presenter.presenter.listener != null) {
            presenter.presenter.listener.onPayCodeSelected(JDJSON.parseObject(head.optJSONObject("paycode").toString(), TabRedEntity.class));
        }
    }
}
