package com.milavia.tv.fsdb.entity;

/** A played item. */
public class PlayHistory extends VideoRecord {
}
