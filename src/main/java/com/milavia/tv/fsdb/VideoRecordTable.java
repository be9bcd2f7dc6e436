package com.milavia.tv.fsdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.milavia.tv.fsdb.entity.VideoRecord;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

import java.util.ArrayList;
import java.util.List;

/** A table of items keyed by mis_vid and title; the item is kept as JSON. */
class VideoRecordTable<T extends VideoRecord> {
    private static final String[] COLUMNS = {"mis_vid", "title", "data"};
    private final FSDB mDB;
    private final String mTable;
    private final Class<T> mType;
    private final Gson mGson = new Gson();

    VideoRecordTable(FSDB db, String table, Class<T> type) {
        mDB = db;
        mTable = table;
        mType = type;
    }

    /** Adds the entry, or replaces the one with the same mis_vid and title; stamps it with now. */
    void add(T entity) {
        ContentValues values = new ContentValues();
        values.put("mis_vid", FSDB.key(entity.getMis_vid()));
        values.put("title", FSDB.key(entity.getTitle()));
        values.put("data", entity.getVideoInfo() == null ? null : mGson.toJson(entity.getVideoInfo()));
        values.put("time", System.currentTimeMillis());
        mDB.getWritableDatabase().insertWithOnConflict(mTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The entry with this mis_vid and title, or null. */
    T get(String misVid, String title) {
        List<T> list = query("mis_vid = ? AND title = ?", new String[]{FSDB.key(misVid), FSDB.key(title)});
        return list.isEmpty() ? null : list.get(0);
    }

    void delete(String misVid, String title) {
        mDB.getWritableDatabase().delete(mTable, "mis_vid = ? AND title = ?",
                new String[]{FSDB.key(misVid), FSDB.key(title)});
    }

    /** The entries matching the selection (all for null), newest first. */
    List<T> query(String selection, String[] args) {
        List<T> list = new ArrayList<>();
        Cursor c = mDB.getReadableDatabase().query(mTable, COLUMNS, selection, args, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                T entity = mType.newInstance();
                if (!c.isNull(2)) {
                    entity.setVideoInfo(mGson.fromJson(c.getString(2), VMISVideoInfo.class));
                }
                entity.setMis_vid(c.getString(0));
                entity.setTitle(c.getString(1));
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
