/*
 * Lists the scan history in a ListView whose adapter reads the activity's own records list
 * directly for its count, items and rows. The list is filled again from the table on every resume,
 * and each refill ends with a data-set change so the rows redraw. Row taps and long presses go to
 * listener objects built per row with the adapter and that row's record. The screen's own handler
 * is created in onCreate, before any row can be shown.
 */
package com.jd.lib.scan.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.utils.JDImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码历史: the stored scan records, newest first. A tap looks a product record up again (source
 * "History") or opens a text record's copy dialog; a long press offers to delete or copy it. The
 * capture screen starts it for result (1002) and closes as well when it returns closeSelf = 1.
 */
public class BarcodeActivity extends BaseActivity {
    /** Request code of the scan-code login screen that a looked-up login code opens. */
    private static final int REQUEST_LOGIN_CODE = 1001;

    /**
     * Created in onCreate with this screen; record deletes from the history menu go through it.
     */
    BarcodeScanHandler scanHandler;
    RecordAdapter adapter;
    /**
     * Only loadRecords changes it, and always in place, so the adapter keeps reading the same list
     * object.
     */
    List<BarcodeRecord> records = new ArrayList<>();

    /**
     * Told on the UI thread when a lookup started from this screen has finished.
     */
    public interface BarcodeResultCallback {
        void notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_activity);
        setTitleBack((ImageView) findViewById(R.id.title_back));
        findViewById(R.id.barcode_history_help).setOnClickListener(new BarcodeHelpClickListener(this));
        ListView historyList = (ListView) findViewById(R.id.barcode_history);
        // An empty list, at start or after the last delete, shows the no-history layout instead.
        historyList.setEmptyView(findViewById(R.id.barcode_no_history_layout));
        // Handler and adapter exist before the adapter is attached; the first rows come from the
        // load in onResume, which runs after onCreate.
        scanHandler = new BarcodeScanHandler(this);
        adapter = new RecordAdapter(this);
        historyList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screens opened from here (a product, a lookup's page) may have saved records meanwhile.
        loadRecords();
    }

    /** Reads the records again from the table. */
    final void loadRecords() {
        // Clearing first makes a reload replace the rows rather than append to them; the list
        // keeps the order in which the table returns the records.
        records.clear();
        records.addAll(ScanCodeTable.getBarcodeRecordList());
        // The list was changed in place, so the adapter must be told or the ListView keeps drawing
        // the old rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen asks with closeSelf = 1 to close the scanner too; the capture screen
        // gets the same answer from here and closes after this screen.
        if (requestCode == REQUEST_LOGIN_CODE && resultCode == RESULT_OK && data != null
                && data.getIntExtra("closeSelf", 0) == 1) {
            Intent result = new Intent();
            result.putExtra("closeSelf", 1);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * One row per record: image, product name, price, the scanned content and the time of the last
     * scan. Each row takes its record's tap and long-press listeners. It is the callback of the
     * lookups started from a row, so their result redraws the list.
     */
    static final class RecordAdapter extends BaseAdapter implements BarcodeResultCallback {
        final BarcodeActivity activity;

        RecordAdapter(BarcodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.records.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an id names a record only until the next reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field and both listeners are set again below,
            // so nothing from its earlier record stays.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.barcode_history_item, parent, false);
            BarcodeRecord record = activity.records.get(position);
            JDImageUtils.displayImage(record.imageUrl, (SimpleDraweeView) row.findViewById(R.id.barcode_history_item_img),
                    new JDDisplayImageOptions().setPlaceholder(17));
            ((TextView) row.findViewById(R.id.barcode_history_item_product_name)).setText(record.getProductName());
            TextView priceText = (TextView) row.findViewById(R.id.barcode_history_item_product_price);
            // Only product records have a price.
            priceText.setVisibility(TextUtils.isEmpty(record.productPrice) ? View.GONE : View.VISIBLE);
            priceText.setText(record.productPrice);
            ((TextView) row.findViewById(R.id.barcode_history_item_content)).setText(record.content);
            ((TextView) row.findViewById(R.id.barcode_history_item_scan_time)).setText(record.timeStamp);
            // New listeners on every bind, each holding this adapter as callback and the record at
            // this position.
            row.setOnClickListener(new HistoryRecordClickListener(this, record));
            row.setOnLongClickListener(new HistoryRecordLongClickListener(this, record));
            return row;
        }
    }
}
