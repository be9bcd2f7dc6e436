/*
 * Builds a feed card for one recommendation block: a title row with an optional round icon and
 * follow button, a video count line, up to four video rows mixed with ad views, and a bottom more
 * bar. The constructor inflates the layout and wires the click handlers. setVerticalData must run
 * before any click, because every handler reads the entity it stores in mInfo. Each click handled
 * here ends in one IClickListener call that carries a VMISVideoInfo built from that entity and an
 * integer action code. Calling setVerticalData again clears the rows and rebuilds them.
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

import com.milavia.tv.fsad.views.FSAdVerticalView;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.TopicMoreInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.ad.FSAdVMISEntity;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class TopicVerticalView extends RelativeLayout {


    /**
     * Values of the topicType argument to setVerticalData; an empty or unmatched value leaves the
     * follow button, icon, title text and title margin as they were.
     */
    private final static String TOPIC_TYPE = "tag_leftpic";
    private final static String TOPIC_TYPE_PIC = "cp_leftpic";

    private TextView topicTopTitle;
    private RelativeLayout topicTitleContainer;
    private LinearLayout topicRadioContainer;
    private LinearLayout bottomMoreContainer;
    private TextView topicCount;
    private ImageView topicMore;
    private ImageView circleImageView;
    private TextView addFollowBt;
    private Context mContext;
    private Fragment mFragment;
    private IClickListener mOnClickListener;

    /**
     * Template values read from each video; only the last three produce a row, and topic entries
     * are skipped.
     */
    private static final String TOPIC = "topic";
    private static final String VIDEO = "video";
    private static final String MEDIA = "media";
    private static final String PMEDIA = "pmedia";
    /**
     * Video rows added by the current setVerticalData call; ads do not count toward it. It is
     * reset only when the container is cleared.
     */
    private int mVideoRowCount = 0;
    /**
     * Entity from the last setVerticalData call, read by every click handler; null until then.
     */
    private VMISRecommendListEntity mInfo;


    /**
     * Inflates the card into this view and caches its children. The title bar and the arrow icon
     * both lead to title2TopicFragment, and the bottom bar leads to more2TopicFragment.
     */
    public TopicVerticalView(Context context, Fragment fragment, IClickListener mOnClickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.topic_vertical_view_layout, this);
        this.mOnClickListener = mOnClickListener;
        mFragment = fragment;
        mContext = context;
        topicTopTitle = (TextView) findViewById(R.id.topic_top_title);
        topicTitleContainer = (RelativeLayout) findViewById(R.id.topic_title_container);
        topicRadioContainer = (LinearLayout) findViewById(R.id.topic_radio_container);
        bottomMoreContainer = (LinearLayout) findViewById(R.id.bottom_more_container);
        topicCount = (TextView) findViewById(R.id.topic_video_count);
        topicMore = (ImageView) findViewById(R.id.topic_common_more);
        circleImageView = (ImageView) findViewById(R.id.profile_image);
        addFollowBt = (TextView) findViewById(R.id.vertical_add_follow_button);


        topicTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title2TopicFragment();
            }
        });

        bottomMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                more2TopicFragment();
            }
        });

        topicMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title2TopicFragment();
            }
        });

        addFollowBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends action code 7 with a new VMISVideoInfo that holds only the topic id, the
                // name and the subscribe flag, read from mInfo at click time.
                VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                vmisVideoInfo.setTopic_id(mInfo.getTopic_id());
                vmisVideoInfo.setTopic_name(mInfo.getName());
                vmisVideoInfo.setIs_subscribe(mInfo.getIs_subscribe());
                mOnClickListener.onClick(v, vmisVideoInfo, 7);
            }
        });
    }

    /**
     * Inflates nothing and leaves every view field null; only the three-argument constructor
     * builds the card.
     */
    public TopicVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * topicType picks the title style; the count, the more bar and the rows are filled from info
     * whatever the style.
     */
    public void setVerticalData(VMISRecommendListEntity info, String topicType) {

        mInfo = info;

        if (!TextUtils.isEmpty(topicType)) {
            switch (topicType) {
                case TOPIC_TYPE_PIC:
                    addFollowBt.setVisibility(View.VISIBLE);
                    circleImageView.setVisibility(View.VISIBLE);
                    topicTopTitle.setText(mInfo.getName());
                    if (!TextUtils.isEmpty(mInfo.getIcon()))
                        FSImageLoader.displayPhoto(mFragment, mInfo.getIcon(), circleImageView);

                    // A subscribe flag of 0 shows the follow prompt; any other value shows the
                    // followed label.
                    if (info.getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }

                    // The cast requires the title container's parent to be a LinearLayout; this
                    // style uses a 22dp top margin and the tag style uses 10dp.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            topicTitleContainer.getLayoutParams();
                    layoutParams.topMargin = FSScreen.dip2px(getContext(), 22);

                    break;
                case TOPIC_TYPE:

                    addFollowBt.setVisibility(View.VISIBLE);
                    circleImageView.setVisibility(View.GONE);
                    // The tag style wraps the name in hash marks, so the name news shows as # news
                    // #, and it hides the round icon.
                    topicTopTitle.setText("# " + info.getName() + " #");
                    if (info.getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                            topicTitleContainer.getLayoutParams();
                    lp.topMargin = FSScreen.dip2px(getContext(), 10);
                    break;
            }

        }

        // An empty count string leaves the count view's visibility as the layout or an earlier
        // call set it. parseInt throws NumberFormatException on a string that is not an integer,
        // and nothing here catches it.
        if (!TextUtils.isEmpty(info.getVideonum())) {
            topicCount.setVisibility(View.VISIBLE);

            int num = Integer.parseInt(info.getVideonum());

            final int countThreshold = 10000;
            final int countUnit = 10000;

            // Counts of 10000 or more are shown in units of 10000 with one decimal, then the unit
            // string: 25000 becomes 2.5 and 12345 becomes 1.2. Smaller counts print in full, so
            // 9999 stays 9999.
            if (num >= countThreshold) {
                DecimalFormat df = new DecimalFormat("#.0");

                String formatNum = df.format(num * 1.0 / countUnit);
                topicCount.setText(formatNum + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.video_item_text) +
                        getResources().getString(R.string.play_num_text_suffix));
            } else {
                topicCount.setText(num + getResources().getString(R.string.video_item_text) +
                        getResources().getString(R.string.play_num_text_suffix));
            }
        }

        // The more bar shows only for a non-empty topic id other than "0", which is the same test
        // that makes more2TopicFragment return early.
        if (!TextUtils.equals(info.getTopic_id(), "0") && !TextUtils.isEmpty(info.getTopic_id()))
            bottomMoreContainer.setVisibility(VISIBLE);
        else
            bottomMoreContainer.setVisibility(GONE);

        List<VMISVideoInfo> videos = info.getVideos();


        // When the card is reused, the old rows and ads are removed and the row count is reset;
        // without this, a second call would add to the rows of the first.
        if (topicRadioContainer.getChildCount() != 0) {
            topicRadioContainer.removeAllViews();
            mVideoRowCount = 0;
        }


        // Ad entries get a view even after four video rows.
        for (VMISVideoInfo video : videos) {

            if (video instanceof FSAdVMISEntity) {
                FSAdVerticalView fsAdVerticalView = new FSAdVerticalView(mContext);
                FSAdVMISEntity adData = (FSAdVMISEntity) video;
                fsAdVerticalView.setData(adData.getAd(), mFragment);
                topicRadioContainer.addView(fsAdVerticalView);
            } else {
                // The row count caps the card at four video rows. Entries with a null template,
                // the topic template or any other template add nothing.
                if (video.getTemplate() != null && mVideoRowCount != 4) {
                    switch (video.getTemplate()) {
                        case TOPIC:

                            break;
                        case VIDEO:
                        case MEDIA:
                        case PMEDIA:
                            TopicVerticalItem topicVerticalItem = new TopicVerticalItem(mFragment, mContext, mOnClickListener);
                            // Copies the block's topic id, block id, source and style onto each
                            // video before the row gets it; the entity in the list is changed in
                            // place.
                            video.setTopic_id(info.getTopic_id());
                            video.setBlock_id(info.getBlockid());
                            video.setSource(info.getSource());
                            video.setBlock_style(info.getBlock_style());
                            topicVerticalItem.setTopicItemData(video);
                            topicVerticalItem.setTag(video);
                            topicRadioContainer.addView(topicVerticalItem);
                            mVideoRowCount++;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the entity has no more info. Otherwise it sends the topic and block ids
     * with action code 11 when the more type equals TopicMoreInfo.TYPE_TOPIC, and with code 12 for
     * any other type.
     */
    public void title2TopicFragment() {
        TopicMoreInfo moreInfo = mInfo.getMore();
        if (moreInfo != null) {
            VMISVideoInfo info = new VMISVideoInfo();
            info.setTopic_id(mInfo.getTopic_id());
            info.setBlock_id(mInfo.getBlockid());
            if (TextUtils.equals(moreInfo.getMtype(), TopicMoreInfo.TYPE_TOPIC)) {
                mOnClickListener.onClick(this, info, 11);
            } else {
                mOnClickListener.onClick(this, info, 12);
            }
        }
    }

    /**
     * Returns without a callback for an empty or "0" topic id; otherwise sends the topic id, block
     * id and source with action code 6.
     */
    public void more2TopicFragment() {
        if (TextUtils.isEmpty(mInfo.getTopic_id()) || mInfo.getTopic_id().equals("0"))
            return;
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTopic_id(mInfo.getTopic_id());
        info.setBlock_id(mInfo.getBlockid());
        info.setSource(mInfo.getSource());
        mOnClickListener.onClick(this, info, 6);
    }
}
