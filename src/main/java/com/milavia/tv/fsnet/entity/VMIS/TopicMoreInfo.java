package com.milavia.tv.fsnet.entity.VMIS;

import java.io.Serializable;

/** The "more" link of a recommend block: mtype TYPE_TOPIC opens the topic list, else the common topic page. */
public class TopicMoreInfo implements Serializable {
    public static final String TYPE_TOPIC = "topic";

    private String mtype;

    public String getMtype() {
        return mtype;
    }
}
