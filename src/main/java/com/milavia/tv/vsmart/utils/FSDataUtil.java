package com.milavia.tv.vsmart.utils;

import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

/**
 * Turns a server item into the local database's records.
 */
public class FSDataUtil {
    /** A like is keyed by the item's mis_vid (FSDB's getLikeById / deletePersonLike take it). */
    public static PersonLike videoInfo2PersonLike(VMISVideoInfo info) {
        PersonLike like = new PersonLike();
        like.setId(info.getMis_vid());
        return like;
    }

    public static MyCollection videoInfoToCollection(VMISVideoInfo info) {
        MyCollection collection = new MyCollection();
        collection.setVideoInfo(info);
        return collection;
    }
}
