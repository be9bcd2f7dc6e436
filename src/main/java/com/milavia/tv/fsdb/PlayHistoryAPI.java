package com.milavia.tv.fsdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.milavia.tv.fsdb.entity.PlayHistory;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

import java.util.ArrayList;
import java.util.List;

/** The play-history table, keyed by mis_vid and title; the item is kept as JSON. */
public class PlayHistoryAPI {
    private static final String[] COLUMNS = {"mis_vid", "title", "data"};
    private final FSDB mDB;
    private final Gson mGson = new Gson();

    PlayHistoryAPI(FSDB db) {
        mDB = db;
    }

    /** Adds the entry, or replaces the one with the same mis_vid and title; stamps it with now. */
    public void addPlayHistory(PlayHistory entity) {
        ContentValues values = new ContentValues();
        values.put("mis_vid", FSDB.key(entity.getMis_vid()));
        values.put("title", FSDB.key(entity.getTitle()));
        values.put("data", entity.getVideoInfo() == null ? null : mGson.toJson(entity.getVideoInfo()));
        values.put("time", System.currentTimeMillis());
        mDB.getWritableDatabase().insertWithOnConflict(FSDB.TABLE_HISTORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** All entries, newest first. */
    public List<PlayHistory> getPlayHistoryList() {
        return query(null, null);
    }

    public void deletePlayHistory(String misVid, String title) {
        mDB.getWritableDatabase().delete(FSDB.TABLE_HISTORY, "mis_vid = ? AND title = ?",
                new String[]{FSDB.key(misVid), FSDB.key(title)});
    }

    private List<PlayHistory> query(String selection, String[] args) {
        List<PlayHistory> list = new ArrayList<>();
        Cursor c = mDB.getReadableDatabase().query(FSDB.TABLE_HISTORY, COLUMNS, selection, args, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                PlayHistory entity = new PlayHistory();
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
