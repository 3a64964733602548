/*
 * Click handler that opens word search through ItemRouter with the adapter's context, then logs a
 * WordSearch click on the Camera_Result page.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.jd.lib.scan.router.ItemRouter;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class WordSearchClickListener implements View.OnClickListener {
    final PhotoBuyAdapter adapter;

    WordSearchClickListener(PhotoBuyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ItemRouter.openWordSearch(adapter.context);
        JDMtaUtils.onClickWithPageId(adapter.context, "CameraPurchase_WordSearch", this.getClass().getName(), "", "Camera_Result");
    }
}
