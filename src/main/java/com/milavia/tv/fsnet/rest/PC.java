package com.milavia.tv.fsnet.rest;

import android.content.Context;

import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.PC.PersonRecord;
import com.milavia.tv.fsnet.entity.PC.RecordList;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

/**
 * Client of the personal-center calls: sign-in, points, record strip, feedback.
 */
public class PC {
    private static final PC sInstance = new PC();

    public static PC instance() {
        return sInstance;
    }

    /** Signs in by name; the answer is the user with a token. */
    public void login(String name, FSSubscriber<FSUserInfoEntity> subscriber) {
        FSHttp.post("pc/login", FSUserInfoEntity.class, subscriber, "name", name);
    }

    /** The user's points, answered as a PersonRecord. */
    public void getPersonRecord(Context context, String uid, String token, FSSubscriber<PersonRecord> subscriber) {
        FSHttp.get("pc/record", PersonRecord.class, null, subscriber, "uid", uid, "token", token);
    }

    public void getRecordList(FSFunc1 func, FSSubscriber<RecordList> subscriber) {
        FSHttp.get("pc/records", RecordList.class, func, subscriber);
    }

    /** Moves the points earned before sign-in to the user; answers the new PersonRecord. */
    public void creditTransfer(Context context, String uid, String token, FSSubscriber<PersonRecord> subscriber) {
        FSHttp.post("pc/credit/transfer", PersonRecord.class, subscriber, "uid", uid, "token", token);
    }

    public void feedback(Context context, String uid, String content, FSSubscriber<EntityBase> subscriber) {
        FSHttp.post("pc/feedback", EntityBase.class, subscriber, "uid", uid, "content", content);
    }
}
