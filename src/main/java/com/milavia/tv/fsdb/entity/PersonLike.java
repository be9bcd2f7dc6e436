package com.milavia.tv.fsdb.entity;

/** A liked item, by its mis_vid. */
public class PersonLike {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
