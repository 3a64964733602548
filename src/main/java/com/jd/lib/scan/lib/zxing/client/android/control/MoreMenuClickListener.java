/*
 * Opens or closes a two-row popup menu beside an anchor when the more button is clicked, and logs
 * the click. The popup is built on the first click from the first two icon and string resource
 * ids, then reused; MenuItemClickListener reads activity and the popup back from this object.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.common.widget.popupwindow.ListPopupWindowMoudle;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;
import java.util.List;

/** 更多的按钮 */
public final class MoreMenuClickListener implements View.OnClickListener {
	BaseActivity activity;
	private JDPopupWindow popupWindow;
	private View anchor;
	private List<Integer> iconIds;
	private List<Integer> textIds;
	
	public MoreMenuClickListener(BaseActivity activity, View anchor, List<Integer> iconIds, List<Integer> textIds){
		this.activity = activity;
		this.anchor = anchor;
		this.iconIds = iconIds;
		this.textIds = textIds;
	}	

	@Override
	public final void onClick(View v) {
		// A null or empty icon list makes clicks do nothing; otherwise both lists need at least
		// two entries, or get(1) throws.
		if(iconIds!=null && iconIds.size()>0){
			if(popupWindow==null){
				popupWindow = new JDPopupWindow(activity);
				//0 input
				ListPopupWindowMoudle inMouble = new ListPopupWindowMoudle("res:///"+iconIds.get(0),activity.getResources().getString(textIds.get(0)),false,0);
				//1 his
				ListPopupWindowMoudle hisMouble = new ListPopupWindowMoudle("res:///"+iconIds.get(1),activity.getResources().getString(textIds.get(1)),false,0);

				List<ListPopupWindowMoudle> lists = new ArrayList<>();
				lists.add(inMouble);
				lists.add(hisMouble);
				popupWindow.addContent(lists);
				popupWindow.setListViewItemClickListener(new MenuItemClickListener(this));
			}
			// The x offset −(popup width + margin − anchor width) moves the popup left by its
			// width less the anchor's, plus a margin scaled from 16 px on a 720-wide design, e.g.
			// 24 px on a 1080 px screen; the same margin lifts it upward.
			popupWindow.showOrClose(anchor, -(popupWindow.getWidth()+ ScreenUtil.scale720(16) -anchor.getWidth()), -ScreenUtil.scale720(16));
			JDMtaUtils.onClickWithPageId(activity, "Scan_More", getClass().getName(), "Scan_PV");
		}
	}

	public final JDPopupWindow getPopupWindow() {
		return popupWindow;
	}
}
