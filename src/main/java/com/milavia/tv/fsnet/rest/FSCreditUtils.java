package com.milavia.tv.fsnet.rest;

import android.content.Context;

import com.milavia.tv.fsnet.entity.PC.CreditList;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

/**
 * Credit (points) calls: the task list and the reports of actions that earn points.
 */
public class FSCreditUtils {
    private static final FSCreditUtils sInstance = new FSCreditUtils();

    public static FSCreditUtils instance() {
        return sInstance;
    }

    /** The credit tasks by category, answered as a CreditList. */
    public void creditTasks(Context context, String uid, String token, FSSubscriber<CreditList> subscriber) {
        FSHttp.get("pc/credit/tasks", CreditList.class, null, subscriber, "uid", uid, "token", token);
    }

    /** Reports an action ("open", "login", ...) that earns points; fire and forget. */
    public void reportCredit(Context context, String action, String uid, String token) {
        FSHttp.send("pc/credit/report", "action", action, "uid", uid, "token", token);
    }
}
