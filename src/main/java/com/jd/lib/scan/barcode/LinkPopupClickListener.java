/*
 * The popup is hidden before the link is checked or parsed, so it goes away even when link is
 * empty or the parse fails. The jump runs with the handler's activity as context.
 */
package com.jd.lib.scan.barcode;

import android.text.TextUtils;
import android.view.View;

import com.jd.framework.json.JDJSON;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.jump.JumpUtil;

/**
 * A tap on the source-only popup closes it and opens the jump the lookup gave, a JSON string of a
 * JumpEntity. An empty jump only closes the popup.
 */
final class LinkPopupClickListener implements View.OnClickListener {
    final BarcodeScanHandler handler;
    final String link;

    LinkPopupClickListener(BarcodeScanHandler handler, String link) {
        this.handler = handler;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        handler.hidePopupView();
        if (!TextUtils.isEmpty(link)) {
            JumpUtil.execJump(handler.activity, JDJSON.parseObject(link, JumpEntity.class), 0);
        }
    }
}
