package com.jd.lib.scan.lib.zxing.client.android.callback;

import com.jd.lib.scan.entity.TabRedEntity;

/**
 * Toggle callback plus a tab entity with its position.
 */
public interface TabRedPositionListener extends ToggleListener {

    void onTabSelected(TabRedEntity tabRedEntity, int position);

    void clearResults();
}
