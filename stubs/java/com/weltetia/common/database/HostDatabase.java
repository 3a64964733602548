// Stand-in for the host app's SQLite database: one file ("host.db") holding the host's tables.
package com.weltetia.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.common.database.table.PhotoBuySearchHistoryTable;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.jdsdk.JdSdk;

public final class HostDatabase extends SQLiteOpenHelper {
    private static HostDatabase instance;
    private final Context context;

    private HostDatabase(Context context) {
        super(context, "host.db", null, 1);
        this.context = context;
    }

    /** The database of the running application (a new one when the application changed). */
    public static synchronized SQLiteDatabase get() {
        Context app = JdSdk.getInstance().getApplication();
        if (instance == null || instance.context != app) {
            instance = new HostDatabase(app);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ScanCodeTable.CREATE_SQL);
        db.execSQL(PhotoBuySearchHistoryTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
