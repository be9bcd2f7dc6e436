/*
 * A popup that shows one parent comment above a list of its replies and closes from its close
 * button. show() fills both parts for a new parent, and addItem appends one reply to the open
 * list.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentResponseEntity;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.adapter.CommentItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A comment and its replies. It does not take focus, so the host's comment input stays usable
 * (a reply posted meanwhile is added here).
 */
public class CommentReplyPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private ViewGroup mParentContainer;
    private CommentItemAdapter.CommentItem2 mParentComment;
    private List<VMISCommentEntity.CommentItem> mReplies = new ArrayList<VMISCommentEntity.CommentItem>();
    private CommentItemAdapter mAdapter;

    public CommentReplyPopWindow(Activity activity, int width, int height) {
        super(LayoutInflater.from(activity).inflate(R.layout.comment_reply_layout, null), width, height);
        mActivity = activity;
        View view = getContentView();
        mParentContainer = (ViewGroup) view.findViewById(R.id.comment_reply_parent);
        ListView listView = (ListView) view.findViewById(R.id.comment_reply_listview);
        // With no replies the list shows the empty view instead.
        listView.setEmptyView(view.findViewById(R.id.comment_reply_empty));
        // The adapter is built over mReplies, which show() refills.
        mAdapter = new CommentItemAdapter(activity, mReplies);
        listView.setAdapter(mAdapter);
        view.findViewById(R.id.comment_reply_close).setOnClickListener(this);
    }

    /** Fills the popup with the comment and its replies; the caller shows it. */
    public void show(CommentItemAdapter.CommentItem2 parent, VMISCommentResponseEntity replies) {
        mParentComment = parent;
        mParentContainer.removeAllViews();
        // The parent row is drawn by a one-item CommentItemAdapter, so it looks like a reply row.
        // The container is emptied first so that only the current parent stays.
        mParentContainer.addView(new CommentItemAdapter(mActivity, Collections.singletonList(parent.getItem()))
                .getView(0, null, mParentContainer));
        mReplies.clear();
        // A null response or a null reply list leaves the list empty, so the empty view shows.
        if (replies != null && replies.getReplys() != null) {
            mReplies.addAll(replies.getReplys());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The parent of the last show(); null before the first one.
     */
    public CommentItemAdapter.CommentItem2 getmParentComment() {
        return mParentComment;
    }

    public void addItem(VMISCommentEntity.CommentItem item) {
        mAdapter.addItem(item);
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this listener, so any click here dismisses.
        dismiss();
    }
}
