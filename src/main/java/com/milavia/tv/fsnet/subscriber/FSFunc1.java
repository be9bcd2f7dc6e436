package com.milavia.tv.fsnet.subscriber;

/**
 * Maps a parsed answer before it is delivered; runs off the main thread.
 */
public interface FSFunc1<T, R> {
    R call(T t);
}
