/*
 * Adapts a caller-owned list of comments for a ListView. Row views are reused through a ViewHolder
 * stored as the view's tag. addItem and addData change that same list in place and then refresh
 * the rows. When a reply listener is set, each row's reply and reply-count links pass the row's
 * comment, wrapped in CommentItem2, to that listener. Without a listener both links are hidden.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;

import java.util.List;

/**
 * Comment rows: avatar, name, time and text. With a reply-click listener a row also offers
 * "reply" and, when it has replies, "view N replies".
 */
public class CommentItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list itself, not a copy, so it must be mutable and the caller sees
     * every addition.
     */
    private List<VMISCommentEntity.CommentItem> mList;
    private OnCommentReplyClick mOnCommentReplyClick;

    public CommentItemAdapter(Context context, List<VMISCommentEntity.CommentItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * This call does not refresh the rows; rows already drawn keep their old link state until they
     * are bound again.
     */
    public void setmOnCommentReplyClick(OnCommentReplyClick onCommentReplyClick) {
        mOnCommentReplyClick = onCommentReplyClick;
    }

    /** A new comment goes to the top. */
    public void addItem(VMISCommentEntity.CommentItem item) {
        // Inserting at index 0 shifts every existing row down by one.
        mList.add(0, item);
        notifyDataSetChanged();
    }

    /** The next page goes to the end. */
    public void addData(List<VMISCommentEntity.CommentItem> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public VMISCommentEntity.CommentItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when addItem inserts at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when no recycled row is offered; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.comment_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
            holder.reply = (TextView) convertView.findViewById(R.id.comment_item_reply);
            holder.replyNum = (TextView) convertView.findViewById(R.id.comment_item_reply_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is final so that this row's click listeners capture this comment. The listeners
        // are set again on every bind, so a recycled row never keeps the previous comment's
        // listeners.
        final VMISCommentEntity.CommentItem item = mList.get(position);
        FSImageLoader.displayPhoto(mContext, item.getUicon(), holder.icon);
        holder.name.setText(item.getUname());
        holder.time.setText(item.getCtime());
        holder.content.setText(item.getContent());
        // Both visibilities are set on every bind because a recycled row may carry the other
        // state.
        if (mOnCommentReplyClick == null) {
            holder.reply.setVisibility(View.GONE);
            holder.replyNum.setVisibility(View.GONE);
        } else {
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCommentReplyClick.onReply(new CommentItem2(item));
                }
            });
            // The count link shows only for a non-empty value other than "0". Example: "3" shows
            // the link with 3 formatted into news_comment_reply_num, while null, "" or "0" hide
            // it.
            boolean hasReplies = !TextUtils.isEmpty(item.getReplynum()) && !"0".equals(item.getReplynum());
            holder.replyNum.setVisibility(hasReplies ? View.VISIBLE : View.GONE);
            // The text is set even when the link is hidden, which is harmless because it is not
            // drawn.
            holder.replyNum.setText(mContext.getString(R.string.news_comment_reply_num, item.getReplynum()));
            holder.replyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCommentReplyClick.onOpenReplyDetail(new CommentItem2(item));
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView content;
        TextView reply;
        TextView replyNum;
    }

    /** The comment a row's reply action is about. */
    public static class CommentItem2 {
        /**
         * This wraps the row's item without copying it, so getItem returns the same object the
         * list holds.
         */
        private VMISCommentEntity.CommentItem mItem;

        /**
         * The constructor is package-private, so only code in this package creates the wrapper.
         */
        CommentItem2(VMISCommentEntity.CommentItem item) {
            mItem = item;
        }

        public String getComment_id() {
            return mItem.getComment_id();
        }

        public VMISCommentEntity.CommentItem getItem() {
            return mItem;
        }
    }

    public interface OnCommentReplyClick {
        void onReply(CommentItem2 item);

        void onOpenReplyDetail(CommentItem2 item);
    }
}
