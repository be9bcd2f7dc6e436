package com.milavia.tv.fsdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

import java.util.ArrayList;
import java.util.List;

/** The collections (favourites) table, keyed by mis_vid and title; the item is kept as JSON. */
public class MyCollectionAPI {
    private static final String[] COLUMNS = {"mis_vid", "title", "data"};
    private final FSDB mDB;
    private final Gson mGson = new Gson();

    MyCollectionAPI(FSDB db) {
        mDB = db;
    }

    /** Adds the entry, or replaces the one with the same mis_vid and title; stamps it with now. */
    public void addMyCollection(MyCollection entity) {
        ContentValues values = new ContentValues();
        values.put("mis_vid", FSDB.key(entity.getMis_vid()));
        values.put("title", FSDB.key(entity.getTitle()));
        values.put("data", entity.getVideoInfo() == null ? null : mGson.toJson(entity.getVideoInfo()));
        values.put("time", System.currentTimeMillis());
        mDB.getWritableDatabase().insertWithOnConflict(FSDB.TABLE_COLLECTION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The entry with this mis_vid and title, or null. */
    public MyCollection getMyCollection(String misVid, String title) {
        List<MyCollection> list = query("mis_vid = ? AND title = ?", new String[]{FSDB.key(misVid), FSDB.key(title)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** All entries, newest first. */
    public List<MyCollection> getMyCollectionList() {
        return query(null, null);
    }

    public void deleteMyCollection(String misVid, String title) {
        mDB.getWritableDatabase().delete(FSDB.TABLE_COLLECTION, "mis_vid = ? AND title = ?",
                new String[]{FSDB.key(misVid), FSDB.key(title)});
    }

    private List<MyCollection> query(String selection, String[] args) {
        List<MyCollection> list = new ArrayList<>();
        Cursor c = mDB.getReadableDatabase().query(FSDB.TABLE_COLLECTION, COLUMNS, selection, args, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                MyCollection entity = new MyCollection();
                if (!c.isNull(2)) {
                    entity.setVideoInfo(mGson.fromJson(c.getString(2), VMISVideoInfo.class));
                }
                entity.setMis_vid(c.getString(0));
                entity.setTitle(c.getString(1));
                list.add(entity);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
