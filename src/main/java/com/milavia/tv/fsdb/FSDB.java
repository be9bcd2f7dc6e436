/*
 * Keeps one SQLiteOpenHelper per running application and hands out three table helpers that all
 * work through its connections. instance() closes and replaces the helper when the application
 * object changes. onCreate builds the likes table keyed by id, plus two tables of the same shape
 * keyed by mis_vid and title. key() maps null keys to "" so that inserts, lookups and deletes
 * agree on the same row.
 */
package com.milavia.tv.fsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavia.tv.vsmart.FSVPlusApp;

/**
 * The app's local database (SQLite): likes, collections and play history.
 */
public class FSDB extends SQLiteOpenHelper {
    private static final String NAME = "fsdb.db";
    /**
     * Changing this makes SQLiteOpenHelper call onUpgrade, whose body is empty, so existing tables
     * keep their old schema.
     */
    private static final int VERSION = 1;
    static final String TABLE_LIKE = "person_like";
    static final String TABLE_COLLECTION = "my_collection";
    static final String TABLE_HISTORY = "play_history";

    private static FSDB sInstance;

    private final Context mContext;
    /**
     * Field initialisers run before the constructor body, so each helper receives this while it is
     * still being built; the shown helpers only store the reference.
     */
    private final PersonLikeAPI mPersonLikeAPI = new PersonLikeAPI(this);
    private final MyCollectionAPI mMyCollectionAPI = new MyCollectionAPI(this);
    private final PlayHistoryAPI mPlayHistoryAPI = new PlayHistoryAPI(this);

    private FSDB(Context context) {
        super(context, NAME, null, VERSION);
        mContext = context;
    }

    /** The database of the running application. */
    public static synchronized FSDB instance() {
        // Compares by identity with the current application object, so a new application instance
        // gets a fresh helper bound to it.
        if (sInstance == null || sInstance.mContext != FSVPlusApp.mFSVPlusApp) {
            if (sInstance != null) {
                // Closing releases the old helper's open database before the reference is dropped.
                sInstance.close();
            }
            sInstance = new FSDB(FSVPlusApp.mFSVPlusApp);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time holds System.currentTimeMillis at insert; the likes table keeps no item data, only
        // the id.
        db.execSQL("CREATE TABLE " + TABLE_LIKE + " (id TEXT PRIMARY KEY, time INTEGER)");
        for (String table : new String[]{TABLE_COLLECTION, TABLE_HISTORY}) {
            // Collections and history share one schema; the composite key lets CONFLICT_REPLACE
            // inserts overwrite the row with the same mis_vid and title.
            db.execSQL("CREATE TABLE " + table + " (mis_vid TEXT NOT NULL, title TEXT NOT NULL, data TEXT,"
                    + " time INTEGER, PRIMARY KEY (mis_vid, title))");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public PersonLikeAPI getPersonLikeAPI() {
        return mPersonLikeAPI;
    }

    public MyCollectionAPI getMyCollectionAPI() {
        return mMyCollectionAPI;
    }

    public PlayHistoryAPI getPlayHistoryAPI() {
        return mPlayHistoryAPI;
    }

    /** Key columns hold "" for a missing value. */
    static String key(String value) {
        // Needed because the key columns are NOT NULL: a null title is stored as "" and a later
        // lookup with a null title finds it again.
        return value == null ? "" : value;
    }
}
