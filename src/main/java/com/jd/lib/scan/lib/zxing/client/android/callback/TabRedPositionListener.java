package com.jd.lib.scan.lib.zxing.client.android.callback;

import com.jd.lib.scan.entity.TabRedEntity;

/**
 * Camera availability plus a tab entity with its position.
 */
public interface TabRedPositionListener extends CameraAvailabilityListener {

    void onTabSelected(TabRedEntity tabRedEntity, int position);

    void clearResults();
}
