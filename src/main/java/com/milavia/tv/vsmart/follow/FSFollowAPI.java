/*
 * Sends follow and unfollow requests for a topic through FSHttp with the signed-in user's id and
 * token. On success it posts an FSFollowStateNotify with the requested state, so lists can update
 * their follow buttons. A failure is only logged and posts no event.
 */
package com.milavia.tv.vsmart.follow;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.rest.FSHttp;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.login.FSUser;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows and unfollows topics for the signed-in user. Once the server has answered, an
 * FSFollowStateNotify is posted on EventBus.
 */
public class FSFollowAPI {
    private static final String TAG = "FSFollowAPI";
    /**
     * One shared instance, created eagerly; it holds no state.
     */
    private static final FSFollowAPI sInstance = new FSFollowAPI();

    public static FSFollowAPI instance() {
        return sInstance;
    }

    public void addFollow(String topicId) {
        // The success event reports follow=true from this argument; the server's answer body is
        // not read.
        request("follow/add", topicId, true);
    }

    public void removeFollow(String topicId) {
        request("follow/remove", topicId, false);
    }

    private void request(String path, final String topicId, final boolean follow) {
        // Without a user, uid and token are sent as empty strings. CommonFragment only calls this
        // when signed in.
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        FSHttp.post(path, EntityBase.class, new FSSubscriber<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase entity) {
                        EventBus.getDefault().post(new FSFollowStateNotify(topicId, follow));
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        // No event on failure, so screens keep the old follow state.
                        FSLogcat.e(TAG, "follow " + topicId + " failed: " + error);
                    }
                }, "topic_id", topicId, "uid", user == null ? "" : user.getUser_id(),
                "token", user == null ? "" : user.getToken());
    }

    /** A topic's new follow state. */
    public static class FSFollowStateNotify {
        private final String topicId;
        private final boolean follow;

        public FSFollowStateNotify(String topicId, boolean follow) {
            this.topicId = topicId;
            this.follow = follow;
        }

        public String getTopicId() {
            return topicId;
        }

        public boolean isFollow() {
            return follow;
        }
    }
}
