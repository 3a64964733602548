/*
 * Handles taps in the scan screen's more-menu list: the first row opens barcode input, the second
 * opens scan history for a result, each with a tracking event, and then the popup is dismissed.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jd.lib.scan.barcode.BarcodeActivity;
import com.jd.lib.scan.barcode.BarcodeInputActivity;
import com.weltetia.common.helper.PDHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MoreMenuClickListener owner;

	MenuItemClickListener(MoreMenuClickListener moreMenuClickListener) {
		owner = moreMenuClickListener;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A tap rejected by PDHelper.canClick returns before any navigation and leaves the popup
		// open.
		if (!PDHelper.canClick())
			return;
		// Positions follow the order in which MoreMenuClickListener adds the rows; any other
		// position only dismisses the popup.
		switch (position) {
			case 0: 
				Intent intent = new Intent(owner.activity, BarcodeInputActivity.class);
				owner.activity.startActivityNoException(intent);
				JDMtaUtils.sendCommonData(owner.activity.getBaseContext(),"Scan_EnterCode","","",owner.activity.getBaseContext(),"",BarcodeInputActivity.class,"","Scan_PV");
				break;
			case 1:
				Intent historyIntent = new Intent(owner.activity, BarcodeActivity.class);
				// 1002 is the request code the activity gets back with the history result.
				owner.activity.startActivityForResultNoException(historyIntent, 1002);
				JDMtaUtils.sendCommonData(owner.activity.getBaseContext(), "Scan_History", "", "", owner.activity.getBaseContext(), "", BarcodeActivity.class, "", "Scan_PV");
				break;
		}
		if(owner.getPopupWindow() != null){
			owner.getPopupWindow().dismiss();
		}
	}


}
