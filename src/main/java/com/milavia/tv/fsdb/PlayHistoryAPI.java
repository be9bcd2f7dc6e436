package com.milavia.tv.fsdb;

import com.milavia.tv.fsdb.entity.PlayHistory;

import java.util.List;

/** The play-history table, keyed by mis_vid and title. */
public class PlayHistoryAPI extends VideoRecordTable<PlayHistory> {

    PlayHistoryAPI(FSDB db) {
        super(db, FSDB.TABLE_HISTORY, PlayHistory.class);
    }

    public void addPlayHistory(PlayHistory entity) {
        add(entity);
    }

    /** All entries, newest first. */
    public List<PlayHistory> getPlayHistoryList() {
        return query(null, null);
    }

    public void deletePlayHistory(String misVid, String title) {
        delete(misVid, title);
    }
}
