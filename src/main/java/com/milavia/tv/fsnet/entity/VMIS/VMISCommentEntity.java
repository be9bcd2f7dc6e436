/*
 * Holds one page of comments as a list of CommentItem. The nested CommentItem is also the element
 * type of VMISCommentResponseEntity's replies, so a change to it affects both comments and
 * replies.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;
import java.util.List;

/** One page of comments on a video or news item. */
public class VMISCommentEntity extends EntityBase {
    /**
     * No initialiser, so the list stays null until it is set; callers check for null before
     * iterating.
     */
    private List<CommentItem> comments;

    public List<CommentItem> getComments() {
        return comments;
    }

    public static class CommentItem implements Serializable {
        /**
         * comment_id has no setter, so it keeps its parsed value while the displayed fields below
         * can be rewritten.
         */
        private String comment_id;
        private String uname;
        private String uicon;
        private String content;
        /**
         * Time and reply count are kept as strings, so any numeric use needs parsing by the
         * caller.
         */
        private String ctime;
        private String replynum;

        public String getComment_id() {
            return comment_id;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUicon() {
            return uicon;
        }

        public void setUicon(String uicon) {
            this.uicon = uicon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getReplynum() {
            return replynum;
        }

        public void setReplynum(String replynum) {
            this.replynum = replynum;
        }
    }
}
