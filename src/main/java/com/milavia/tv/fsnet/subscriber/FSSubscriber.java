package com.milavia.tv.fsnet.subscriber;

import com.milavia.tv.fsnet.entity.EntityBase;

/**
 * Receives the answer of an fsnet request, always later and on the main looper.
 */
public abstract class FSSubscriber<T extends EntityBase> {

    public abstract void onSuccess(T entity);

    public abstract void onFailed(Throwable error);
}
