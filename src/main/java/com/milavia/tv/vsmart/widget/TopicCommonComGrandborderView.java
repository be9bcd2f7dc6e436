/*
 * Renders a topic block: a header, a follow button and a column of video rows. setTopicData fills
 * the header according to topicType, "cp_grandborder" or "tag_grandborder". It then clears the
 * rows and rebuilds them from the entity's videos, keeping only "media" and "video" templates.
 * Taps on the title container and on the follow button build a small VMISVideoInfo from mInfo and
 * send it to the shared IClickListener. Both handlers read mInfo, so setTopicData must run before
 * either is tapped.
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

import com.bumptech.glide.Glide;
import com.milavia.tv.fsnet.entity.VMIS.TopicMoreInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.flyingview.FlyingViewRecyclerAttacher;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.utils.StringUtil;

import java.util.List;

public class TopicCommonComGrandborderView extends RelativeLayout {

    /**
     * MEDIA, VIDEO and TOPIC are compared with each video's template. The two grandborder
     * constants are the topicType values that setTopicData handles.
     */
    private static final String MEDIA = "media";
    private static final String VIDEO = "video";
    private static final String TOPIC = "topic";
    private static final String TOPIC_TYPE_CP_GRANDBORDER = "cp_grandborder";
    private static final String TOPIC_TYPE_TAG_GRANDBORDER = "tag_grandborder";
    private LinearLayout topicRadioContainer;
    private Context mContext;
    private Fragment mFragment;
    private TextView topicTopTitle;
    private TextView commonVideoCount;
    private ImageView circleImageView;
    private VMISRecommendListEntity mInfo;
    private TextView addFollowBt;
    private IClickListener mOnClickListener;
    private RelativeLayout topicTitleContainer;

    /**
     * Inflates nothing and leaves every child field null, so setTopicData would throw on this
     * instance.
     */
    public TopicCommonComGrandborderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicCommonComGrandborderView(Fragment fragment, Context context,
            IClickListener iClickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.topic_common_grandborder_view_layout, this);
        mOnClickListener = iClickListener;
        mFragment = fragment;
        mContext = context;
        topicTopTitle = findViewById(R.id.topic_top_title);
        commonVideoCount = findViewById(R.id.topic_common_video_count);
        topicTitleContainer = findViewById(R.id.topic_title_container);
        topicRadioContainer = findViewById(R.id.topic_radio_container);
        topicRadioContainer.setTag(FlyingViewRecyclerAttacher.TAG_ITEM_CONTENER);
        addFollowBt = findViewById(R.id.add_follow_button);
        circleImageView = findViewById(R.id.profile_image);

        topicTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title2TopicFragment();
            }
        });

        // The follow tap sends code 7 with the button as the source view. It sends only the topic
        // id, the name and the current subscription flag, copied into a new VMISVideoInfo.
        addFollowBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                vmisVideoInfo.setTopic_id(mInfo.getTopic_id());
                vmisVideoInfo.setTopic_name(mInfo.getName());
                vmisVideoInfo.setIs_subscribe(mInfo.getIs_subscribe());
                mOnClickListener.onClick(v, vmisVideoInfo, 7);
            }
        });

    }

    /**
     * If topicType is null, empty or matches neither case, the header views are left exactly as
     * they were. The row list is rebuilt in every case.
     */
    public void setTopicData(VMISRecommendListEntity info, String topicType) {
        mInfo = info;
        if (!TextUtils.isEmpty(topicType)) {
            switch (topicType) {

                case TOPIC_TYPE_CP_GRANDBORDER:
                    addFollowBt.setVisibility(View.VISIBLE);
                    circleImageView.setVisibility(VISIBLE);
                    topicTopTitle.setText(mInfo.getName());
                    // videonum is parsed with Integer.parseInt, so a null or non-numeric value
                    // throws. The result is passed through StringUtil.getCommentNum into the
                    // "%s个视频 >" text.
                    commonVideoCount.setText(
                            String.format("%s个视频 >",
                                    StringUtil.getCommentNum(Integer.parseInt(info.getVideonum())))
                    );
                    // Hides nothing itself; the cp case always sets the avatar VISIBLE just above.
                    if (!TextUtils.isEmpty(mInfo.getIcon())) {
                        FSImageLoader.displayPhoto(mFragment, mInfo.getIcon(), circleImageView);
                    } else {
                        // A reused card drops the previous block's avatar.
                        Glide.clear(circleImageView);
                    }
                    // A flag of 0 shows the add-follow label. Any other value shows the followed
                    // label.
                    if (info.getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;
                case TOPIC_TYPE_TAG_GRANDBORDER:
                    // The tag style has no avatar and wraps the name as "# name #".
                    circleImageView.setVisibility(GONE);
                    addFollowBt.setVisibility(View.VISIBLE);
                    topicTopTitle.setText("# " + info.getName() + " #");
                    commonVideoCount
                            .setText(
                                    String.format("%s个视频 >",
                                            StringUtil
                                                    .getCommentNum(Integer.parseInt(info.getVideonum()))));
                    if (info.getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;

            }
        }

        // A null video list throws NullPointerException in the for-each below.
        List<VMISVideoInfo> mVideo = info.getVideos();
        // Clearing first keeps rows from piling up when setTopicData is called again on the same
        // view.
        if (topicRadioContainer.getChildCount() != 0) {
            topicRadioContainer.removeAllViews();
        }
        for (VMISVideoInfo video : mVideo) {
            // A switch on a null template String throws NullPointerException. "topic" and unknown
            // templates add no row.
            switch (video.getTemplate()) {
                case MEDIA:
                case VIDEO:
                    TopicComGrandborderItemView itemView = new TopicComGrandborderItemView(mFragment,
                            mContext, mOnClickListener);
                    // Stamps the block's topic id and block id onto each video before binding it,
                    // so that row's click events carry them. This changes the entity objects
                    // themselves.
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
     * Does nothing when the entity has no "more" info. Otherwise it sends only the topic id and
     * the block id, with code 11 when mtype equals TopicMoreInfo.TYPE_TOPIC and code 12 for any
     * other mtype, including null.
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
