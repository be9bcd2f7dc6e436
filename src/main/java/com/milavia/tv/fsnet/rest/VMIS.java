package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentResponseEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.login.FSUser;

/**
 * Client of the content calls: channels, video lists, recommend blocks, topics, comments, likes.
 * Lists carry the signed-in user's id so follow flags come back for that user.
 */
public class VMIS {
    private static final VMIS sInstance = new VMIS();

    public static VMIS instance() {
        return sInstance;
    }

    public void getChannelList(FSSubscriber<VMISThemeListEntity> subscriber) {
        FSHttp.get("channels", VMISThemeListEntity.class, null, subscriber);
    }

    /** One page of a channel's videos; refreshType is "first", "down" or "up". */
    public void getVideoList(String page, String channelId, String refreshType, boolean useCache,
                             FSFunc1 func, FSSubscriber<VMISVideoDataList> subscriber) {
        FSHttp.get("videos", VMISVideoDataList.class, func, subscriber,
                "channel_id", channelId, "page", page, "refresh_type", refreshType, "uid", uid());
    }

    public void getRecommendList(String channelId, String page, String refreshType,
                                 FSSubscriber<VMISRecommendDataList> subscriber) {
        FSHttp.get("recommend", VMISRecommendDataList.class, null, subscriber,
                "channel_id", channelId, "page", page, "refresh_type", refreshType, "uid", uid());
    }

    public void getTopicInfo(String topicId, String uid, FSSubscriber<Topic> subscriber) {
        FSHttp.get("topic/info", Topic.class, null, subscriber, "topic_id", topicId, "uid", uid);
    }

    /** One page of a topic's videos; type "auto" orders by plays, "new" by time. */
    public void getTopicList(String topicId, String page, String type, FSFunc1 func,
                             FSSubscriber<VMISVideoDataList> subscriber) {
        FSHttp.get("topic/videos", VMISVideoDataList.class, func, subscriber,
                "topic_id", topicId, "page", page, "type", type, "uid", uid());
    }

    /** One page of the comments on an item; idType is "mis_vid" or "video_id". */
    public void getCommentData(String uid, String page, String idType, String id,
                               FSSubscriber<VMISCommentEntity> subscriber) {
        FSHttp.get("comments", VMISCommentEntity.class, null, subscriber,
                "uid", uid, "page", page, "id_type", idType, "id", id);
    }

    public void getCommentResponse(String commentId, String page, FSSubscriber<VMISCommentResponseEntity> subscriber) {
        FSHttp.get("comments/replies", VMISCommentResponseEntity.class, null, subscriber,
                "comment_id", commentId, "page", page);
    }

    /** Posts a comment on an item (type "video" or "news"), or a reply to comment id (type "comment"). */
    public void publishComment(String uid, String token, String idType, String id, String type, String content,
                               FSSubscriber<EntityBase> subscriber) {
        FSHttp.post("comments/publish", EntityBase.class, subscriber,
                "uid", uid, "token", token, "id_type", idType, "id", id, "type", type, "content", content);
    }

    /** Reports a like (true) or its removal (false); fire and forget. */
    public void reportLike(String misVid, String template, boolean like) {
        FSHttp.send("like", "mis_vid", misVid, "template", template, "like", like ? "1" : "0", "uid", uid());
    }

    private static String uid() {
        FSUserInfoEntity info = FSUser.getInstance().getUserInfo();
        return info == null ? "" : info.getUser_id();
    }
}
