/*
 * Renders a plain topic block: a title, an avatar and a column of TopicComItemView rows.
 * setTopicData sets the title, loads the icon, and then rebuilds the rows from the entity's
 * videos, keeping only the "media" and "video" templates. A tap on the title container reads
 * mInfo, so setTopicData must run before that tap.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.TopicMoreInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.flyingview.FlyingViewRecyclerAttacher;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.util.List;

public class TopicCommonView extends RelativeLayout {

    /**
     * MEDIA, VIDEO and TOPIC are compared with each video's template. The last three constants are
     * the topicType values that setTopicData recognises.
     */
    private static final String MEDIA = "media";
    private static final String VIDEO = "video";
    private static final String TOPIC = "topic";
    private static final String TOPIC_TYPE_COM = "common";
    private static final String TOPIC_TYPE_TAG = "tag";
    private static final String TOPIC_TYPE_CP = "cp";
    private LinearLayout topicRadioContainer;
    private Context mContext;
    private Fragment mFragment;
    private TextView topicTopTitle;
    private ImageView circleImageView;
    private VMISRecommendListEntity mInfo;

    private IClickListener mOnClickListener;
    private RelativeLayout topicTitleContainer;

    /**
     * Inflates nothing, so the child fields stay null and setTopicData would throw.
     */
    public TopicCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicCommonView(Fragment fragment, Context context, IClickListener iClickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.topic_common_view_layout, this);

        mOnClickListener = iClickListener;
        mFragment = fragment;
        mContext = context;
        topicTopTitle = findViewById(R.id.topic_top_title);
        topicTitleContainer = findViewById(R.id.topic_title_container);
        topicRadioContainer = findViewById(R.id.topic_radio_container);
        topicRadioContainer.setTag(FlyingViewRecyclerAttacher.TAG_ITEM_CONTENER);
        circleImageView = findViewById(R.id.profile_image);

        topicTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title2TopicFragment();
            }
        });

    }

    /**
     * All three recognised types set the same title text. An empty or unknown type leaves the
     * previous title in place.
     */
    public void setTopicData(VMISRecommendListEntity info, String topicType) {
        mInfo = info;
        if (!TextUtils.isEmpty(topicType)) {
            switch (topicType) {
                case TOPIC_TYPE_COM:
                    topicTopTitle.setText(info.getName());
                    break;
                case TOPIC_TYPE_TAG:
                    topicTopTitle.setText(info.getName());
                    break;
                case TOPIC_TYPE_CP:
                    topicTopTitle.setText(mInfo.getName());
                    break;

            }
        }

        // Both branches load the icon. Only a non-empty icon forces the avatar VISIBLE; otherwise
        // its visibility is left as it was.
        if (!TextUtils.isEmpty(mInfo.getIcon())) {
            circleImageView.setVisibility(VISIBLE);
            FSImageLoader.displayPhoto(mFragment, mInfo.getIcon(), circleImageView);
        } else {
            FSImageLoader.displayPhoto(mFragment, mInfo.getIcon(), circleImageView);
        }

        // A null video list throws NullPointerException in the loop.
        List<VMISVideoInfo> mVideo = info.getVideos();
        // Clearing first keeps repeated calls from stacking old rows under new ones.
        if (topicRadioContainer.getChildCount() != 0) {
            topicRadioContainer.removeAllViews();
        }
        for (VMISVideoInfo video : mVideo) {
            // A null template throws NullPointerException in the String switch. "topic" and other
            // templates are skipped.
            switch (video.getTemplate()) {
                case MEDIA:
                case VIDEO:
                    TopicComItemView itemView = new TopicComItemView(mFragment, mContext,
                            mOnClickListener);
                    // Copies the block's topic id and block id into each video before binding, so
                    // that row's click callbacks carry them.
                    video.setTopic_id(info.getTopic_id());
                    video.setBlock_id(info.getBlockid());
                    itemView.setTopicItemData(video);
                    itemView.setTag(video);
                    topicRadioContainer.addView(itemView);
                    break;
                case TOPIC:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when the entity has no "more" info. It sends code 11 when mtype equals
     * TopicMoreInfo.TYPE_TOPIC and code 12 for any other mtype, including null.
     */
    public void title2TopicFragment() {
        TopicMoreInfo topicMoreInfo = mInfo.getMore();
        if (topicMoreInfo != null) {
            VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
            vmisVideoInfo.setTopic_id(mInfo.getTopic_id());
            vmisVideoInfo.setBlock_id(mInfo.getBlockid());
            if (TextUtils.equals(topicMoreInfo.getMtype(), TopicMoreInfo.TYPE_TOPIC)) {
                mOnClickListener.onClick(this, vmisVideoInfo, 11);
            } else {
                mOnClickListener.onClick(this, vmisVideoInfo, 12);
            }
        }
    }
}
