/*
 * Fixed list of two string ids that ScanManager.setupMenu passes, alongside ImageIdList's
 * drawables, to MoreMenuClickListener.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import com.jd.lib.scan.R;

import java.util.ArrayList;

final class TitleIdList extends ArrayList<Integer>{
    final ScanManager scanManager;

    TitleIdList(ScanManager scanManager) {
        super();
        this.scanManager = scanManager;
        this.add(Integer.valueOf(R.string.barcode_scan_text_input_barcode));
        this.add(Integer.valueOf(R.string.scan_photobuy_history));
    }
}
