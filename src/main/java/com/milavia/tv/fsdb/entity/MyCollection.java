package com.milavia.tv.fsdb.entity;

/** A collected (favourite) item. */
public class MyCollection extends VideoRecord {
}
