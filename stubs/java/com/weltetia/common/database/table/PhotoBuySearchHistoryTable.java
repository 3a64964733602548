// Stand-in for the host app's photo-buy search history table: one row per image; searching an
// image again replaces its row, which then comes first in the list (newest first).
package com.weltetia.common.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.common.database.HostDatabase;
import com.weltetia.common.entity.PhotobuyRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class PhotoBuySearchHistoryTable {
    public static final String TABLE = "photobuy_history";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, imageUrl TEXT UNIQUE, isFromAlbum INTEGER,"
            + " mainBodyRectangle TEXT, timeStamp TEXT)";

    private PhotoBuySearchHistoryTable() {
    }

    public static synchronized void insertOrUpdatePhotobuyRecord(PhotobuyRecord record) {
        if (record == null || record.imageUrl == null) {
            return;
        }
        record.timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        ContentValues values = new ContentValues();
        values.put("imageUrl", record.imageUrl);
        values.put("isFromAlbum", record.isFromAlbum);
        values.put("mainBodyRectangle", record.mainBodyRectangle);
        values.put("timeStamp", record.timeStamp);
        HostDatabase.get().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** All records, the most recent search first. */
    public static synchronized ArrayList<PhotobuyRecord> getPhotobuyRecordList() {
        ArrayList<PhotobuyRecord> list = new ArrayList<>();
        Cursor cursor = HostDatabase.get().query(TABLE, null, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                PhotobuyRecord record = new PhotobuyRecord();
                record.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                record.isFromAlbum = cursor.getInt(cursor.getColumnIndex("isFromAlbum"));
                record.mainBodyRectangle = cursor.getString(cursor.getColumnIndex("mainBodyRectangle"));
                record.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static synchronized void delAllPhotobuyRecord() {
        HostDatabase.get().delete(TABLE, null, null);
    }
}
