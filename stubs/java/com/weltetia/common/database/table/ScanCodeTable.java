// Stand-in for the host app's scan history table: one row per scanned content; saving a content
// again replaces its row, which then comes first in the list (newest first).
package com.weltetia.common.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.common.database.HostDatabase;
import com.weltetia.common.entity.BarcodeRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ScanCodeTable {
    public static final String TABLE = "scan_code";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT UNIQUE, format TEXT, type TEXT,"
            + " barcodeType TEXT, wareId TEXT, productName TEXT, imageUrl TEXT, productPrice TEXT, timeStamp TEXT)";

    private ScanCodeTable() {
    }

    public static synchronized void insertOrUpdateBarcodeRecord(BarcodeRecord record) {
        if (record == null || record.content == null) {
            return;
        }
        record.timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        ContentValues values = new ContentValues();
        values.put("content", record.content);
        values.put("format", record.format);
        values.put("type", record.type);
        values.put("barcodeType", record.barcodeType);
        values.put("wareId", record.wareId);
        values.put("productName", record.getProductName());
        values.put("imageUrl", record.imageUrl);
        values.put("productPrice", record.productPrice);
        values.put("timeStamp", record.timeStamp);
        HostDatabase.get().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static synchronized void delBarcodeRecord(BarcodeRecord record) {
        if (record == null || record.content == null) {
            return;
        }
        HostDatabase.get().delete(TABLE, "content = ?", new String[]{record.content});
    }

    /** All records, the most recently saved first. */
    public static synchronized ArrayList<BarcodeRecord> getBarcodeRecordList() {
        ArrayList<BarcodeRecord> list = new ArrayList<>();
        Cursor cursor = HostDatabase.get().query(TABLE, null, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                BarcodeRecord record = new BarcodeRecord();
                record.content = cursor.getString(cursor.getColumnIndex("content"));
                record.format = cursor.getString(cursor.getColumnIndex("format"));
                record.type = cursor.getString(cursor.getColumnIndex("type"));
                record.barcodeType = cursor.getString(cursor.getColumnIndex("barcodeType"));
                record.wareId = cursor.getString(cursor.getColumnIndex("wareId"));
                record.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
                record.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                record.productPrice = cursor.getString(cursor.getColumnIndex("productPrice"));
                record.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
