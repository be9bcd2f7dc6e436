/*
 * Gives the collection operations their names; each one passes straight to the shared add, get,
 * query or delete of VideoRecordTable on the my_collection table.
 */
package com.milavia.tv.fsdb;

import com.milavia.tv.fsdb.entity.MyCollection;

import java.util.List;

/** The collections (favourites) table, keyed by mis_vid and title. */
public class MyCollectionAPI extends VideoRecordTable<MyCollection> {

    MyCollectionAPI(FSDB db) {
        super(db, FSDB.TABLE_COLLECTION, MyCollection.class);
    }

    public void addMyCollection(MyCollection entity) {
        // Adding an existing mis_vid and title replaces that row with a new time, so it moves to
        // the front of the newest-first list.
        add(entity);
    }

    public MyCollection getMyCollection(String misVid, String title) {
        return get(misVid, title);
    }

    /** All entries, newest first. */
    public List<MyCollection> getMyCollectionList() {
        return query(null, null);
    }

    public void deleteMyCollection(String misVid, String title) {
        delete(misVid, title);
    }
}
