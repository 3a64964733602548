/*
 * Fixed list of two drawable ids that ScanManager.setupMenu passes, together with TitleIdList, to
 * MoreMenuClickListener.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import com.jd.lib.scan.R;

import java.util.ArrayList;

final class ImageIdList extends ArrayList<Integer> {
    final ScanManager scanManager;

    ImageIdList(ScanManager scanManager) {
        super();
        this.scanManager = scanManager;
        this.add(Integer.valueOf(R.drawable.icon_input_barcode));
        this.add(Integer.valueOf(R.drawable.img_saoasao_history));
    }
}
