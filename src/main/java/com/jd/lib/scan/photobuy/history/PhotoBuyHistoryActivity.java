/*
 * Builds the photo-search history screen. onCreate reads the stored records, inserts a date header
 * before each run of records from the same day, appends a spacer record, and hands the flat list
 * to HistoryAdapter. The adapter sits in a three-column grid whose row widths come from
 * HistorySpanSizeLookup and whose spacing comes from SpacingItemDecoration. rightState, adapter
 * and noHistoryLayout are shared with the click listeners: rightState is 513 while history exists
 * and 514 once it is empty or cleared, and updateRightButton maps that state to the title icon.
 */
package com.jd.lib.scan.photobuy.history;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.database.table.PhotoBuySearchHistoryTable;
import com.weltetia.common.entity.PhotobuyRecord;
import com.weltetia.common.listui.TitleView;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拍照购历史页
 */
public class PhotoBuyHistoryActivity extends BaseActivity {
    /**
     * Starts at 513. onCreate (when there is no history) and ConfirmClickListener move it to 514,
     * and ClearClickListener acts only on 513.
     */
    int rightState = 513;

    HistoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The same list object the adapter displays, so clearRecords in the adapter empties this list
     * too.
     */
    private final List<PhotobuyRecord> records = new ArrayList<>();
    private TitleView titleView;
    RelativeLayout noHistoryLayout;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photobuy_history);
        isUseBasePV = false;
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setLeftVisible(true);
        titleView.setTitle(getString(R.string.scan_photobuy_history));
        titleView.setLeftResource(R.drawable.photobuy_history_back);
        titleView.setLeftOnClickListener(new BackClickListener(this));
        titleView.setRightVisible(true);
        titleView.setRightOnClickListener(new ClearClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.photobuy_history);

        noHistoryLayout = (RelativeLayout) findViewById(R.id.photobuy_no_history_layout);
        path = getIntent().getStringExtra("path");
        adapter = new HistoryAdapter(this, path);
        ArrayList<PhotobuyRecord> list = PhotoBuySearchHistoryTable.getPhotobuyRecordList();//从表中读出历史数据
        if (list != null && list.size() > 0) {
            PhotobuyRecord lastRecord = new PhotobuyRecord();
            // Seeded with the date pattern text itself, so its first ten characters, yyyy-MM-dd,
            // match no real date and the first record gets a header.
            lastRecord.timeStamp = "yyyy-MM-dd HH:mm:ss";

            for (int i = 0; i < list.size(); i++) {
                // Only the first ten characters, the yyyy-MM-dd part, are compared, so each
                // timeStamp needs at least ten characters or substring throws. Only consecutive
                // records are grouped, so two same-day runs split by another day each get their
                // own header.
                String lastTime = lastRecord.timeStamp.substring(0, 10);
                String thisTime = list.get(i).timeStamp.substring(0, 10);
                boolean isSameDay = lastTime.equals(thisTime);
                if (!isSameDay) {
                    // The header's imageUrl is left unset, which makes the adapter treat it as a
                    // date row.
                    PhotobuyRecord header = new PhotobuyRecord();
                    PhotobuyRecord dateRecord = list.get(i);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String now = sdf.format(new Date());
                    // A header whose day matches the current date shows the localized today text;
                    // any other day shows its yyyy-MM-dd part.
                    boolean isToday = dateRecord.timeStamp.substring(0, 10).equals(now.substring(0, 10));
                    if (isToday) {
                        header.timeStamp = getString(R.string.today);
                    } else {
                        header.timeStamp = list.get(i).timeStamp.substring(0, 10);
                    }
                    records.add(header);
                }
                lastRecord = list.get(i);
                records.add(lastRecord);
            }
        }

        // The spacer is added even when there is no history, so the list here holds at least one
        // item and the grid ends with the padding row.
        PhotobuyRecord bottomRecord = new PhotobuyRecord();
        bottomRecord.imageUrl = "bottomItem";
        records.add(bottomRecord);

        adapter.setRecords(records);

        // Three columns, which SpacingItemDecoration's spanCount also assumes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new HistorySpanSizeLookup(this, layoutManager);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        // 设置边距
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(
                ScreenUtil.scale720(18),  // 左右边距
                ScreenUtil.scale720(30),    // 格子间距
                ScreenUtil.scale720(30),     // 日期顶部边距
                ScreenUtil.scale720(10)      // 图片顶部边距
        );
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        //判断如果没有历史记录显示没有历史记录页（列表中只有底部占位项）
        if (records != null && records.size() <= 1) {
            //没有历史记录，显示无历史记录页
            noHistoryLayout.setVisibility(View.VISIBLE);
            rightState = 514;
        }
        // Called on both paths so the title icon matches the starting state.
        updateRightButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is sent on every resume, not only on first creation.
        JDMtaUtils.sendPagePv(this, getClass().getName(), "", "SearchHistory_Main", "");
    }

    final void updateRightButton() {
        if (rightState == 514) {
            titleView.setRightResource(R.drawable.photobuy_history_cleared);
        } else if (rightState == 513) {
            titleView.setRightResource(R.drawable.photobuy_history_clear);
        }
    }
}
