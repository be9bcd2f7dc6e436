/*
 * Binds each video of one recommend block to a horizontal card. Each bind first writes the block's
 * topic and block ids onto the VMISVideoInfo in the caller's list. The object passed to the
 * listener therefore carries those ids, and the caller's objects are changed as well. A null list
 * yields zero items.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.fragment.TopicCommonFragment;

import java.util.List;

/**
 * The horizontal cards of a TopicLandView: still and title of each video of the block. A tap on a
 * card opens the video page (code 9), its video carrying the block's topic and block ids.
 */
public class TopicLandViewAdapter extends RecyclerView.Adapter<TopicLandViewAdapter.LandViewHolder> {
    private final Context mContext;
    private final VMISRecommendListEntity mTopicEntity;
    private final List<VMISVideoInfo> mList;
    private final TopicCommonFragment mFragment;
    private final IClickListener mListener;

    public TopicLandViewAdapter(Context context, VMISRecommendListEntity topicEntity, List<VMISVideoInfo> list,
                                TopicCommonFragment fragment, IClickListener listener) {
        mContext = context;
        mTopicEntity = topicEntity;
        mList = list;
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public LandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.topic_land_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(LandViewHolder holder, int position) {
        final VMISVideoInfo info = mList.get(position);
        // The ids are written on every bind. Binding again writes the same values, since
        // mTopicEntity does not change.
        info.setTopic_id(mTopicEntity.getTopic_id());
        info.setBlock_id(mTopicEntity.getBlockid());
        holder.title.setText(info.getTitle());
        // The still is loaded against the TopicCommonFragment, not against the context.
        FSImageLoader.display(mFragment, info.getStill(), holder.pic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter passes only the card view, its video and code 9; the listener
                // decides what follows.
                mListener.onClick(v, info, 9);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never reached with a null list.
        return mList == null ? 0 : mList.size();
    }

    static class LandViewHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView title;

        LandViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.land_item_pic);
            title = (TextView) itemView.findViewById(R.id.land_item_title);
        }
    }
}
