package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/** One page of the replies to a comment. */
public class VMISCommentResponseEntity extends EntityBase {
    private List<VMISCommentEntity.CommentItem> replys;

    public List<VMISCommentEntity.CommentItem> getReplys() {
        return replys;
    }
}
