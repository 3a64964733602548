/*
 * Receives one parsed TabRedEntity per tab kind; TabRedDispatcher calls a method only when that
 * tab's key is present.
 */
package com.jd.lib.scan.lib.zxing.client.android.callback;

import com.jd.lib.scan.entity.TabRedEntity;

public interface TabRedListener {

    void onScanSelected(TabRedEntity tabRedEntity);

    void onPhotoBuySelected(TabRedEntity tabRedEntity);

    void onArScanSelected(TabRedEntity tabRedEntity);

    void onPayCodeSelected(TabRedEntity tabRedEntity);
}
