/*
 * Reads, inserts and deletes likes in the person_like table through FSDB's shared helper. Each
 * call opens the database on demand and passes the id through FSDB.key, so a null id and "" refer
 * to the same row.
 */
package com.milavia.tv.fsdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milavia.tv.fsdb.entity.PersonLike;

/** The likes table: one row per liked mis_vid. */
public class PersonLikeAPI {
    private final FSDB mDB;

    PersonLikeAPI(FSDB db) {
        mDB = db;
    }

    /** The like of this mis_vid, or null. */
    public PersonLike getLikeById(String id) {
        // Only the id column is read; the stored time is never put on the returned object.
        Cursor c = mDB.getReadableDatabase().query(FSDB.TABLE_LIKE, new String[]{"id"}, "id = ?",
                new String[]{FSDB.key(id)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            PersonLike like = new PersonLike();
            like.setId(c.getString(0));
            return like;
        } finally {
            // Runs on both the found and the empty path, so the cursor is closed before either
            // return.
            c.close();
        }
    }

    public void addNewLike(PersonLike like) {
        ContentValues values = new ContentValues();
        values.put("id", FSDB.key(like.getId()));
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE makes a repeated like replace its row and refresh its time instead of
        // failing on the primary key.
        mDB.getWritableDatabase().insertWithOnConflict(FSDB.TABLE_LIKE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deletePersonLike(String id) {
        // Deleting an id that has no row changes nothing and raises no error.
        mDB.getWritableDatabase().delete(FSDB.TABLE_LIKE, "id = ?", new String[]{FSDB.key(id)});
    }
}
