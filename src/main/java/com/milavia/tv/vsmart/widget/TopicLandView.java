/*
 * Renders a horizontal topic card: a title header above a sideways-scrolling RecyclerView of the
 * topic's videos. The fragment-aware constructor inflates the layout, sets a horizontal
 * LinearLayoutManager with custom item spacing and wires the follow button. setLandViewData then
 * styles the header by block style, binds a TopicLandViewAdapter and attaches the title and photo
 * click handlers. Clicks never act directly; they build a VMISVideoInfo and pass it with a numeric
 * code to the IClickListener. Both click paths read mTopicEntity, which only setLandViewData
 * assigns, so data must be bound before the card is tapped.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.TopicMoreInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.adapter.TopicLandViewAdapter;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.fragment.TopicCommonFragment;
import com.milavia.tv.vsmart.utils.StringUtil;

/**
 * 推荐页专题卡片横版
 *
 */
public class TopicLandView extends LinearLayout {


    private Context mContext;
    private TopicCommonFragment mFragment;
    private VMISRecommendListEntity mTopicEntity;
    private IClickListener mListener;
    private LinearLayoutManager manager;
    /**
     * These are the block-style values matched in setLandViewData.
     */
    private static final String TOPIC_TYPE_CP = "cp_rank";
    private static final String TOPIC_TYPE_TAG = "tag_rank";
    private static final String TOPIC_TYPE_COM = "common_rank";
    private RecyclerView mLandList;
    private ImageView landPhotoImage;
    private TextView landTitleText;
    private TextView landVideoCount;
    private TextView landBt;
    private LinearLayout topicTitleContainer;
    private RelativeLayout topicTitleRoot;

    /**
     * Only calls the superclass, so nothing is inflated and every view field stays null;
     * setLandViewData would then throw NullPointerException.
     */
    public TopicLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicLandView(Context context, TopicCommonFragment fragment, IClickListener listener) {
        super(context);
        mContext = context;
        mFragment = fragment;
        mListener = listener;
        LayoutInflater.from(mContext).inflate(R.layout.topic_land_view_layout, this);
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLandList = (RecyclerView) findViewById(R.id.topic_land_list);
        mLandList.setLayoutManager(manager);
        // The gaps are converted from dp to pixels once, here. The first item gets 18 dp on its
        // left and every later item gets 13 dp, so positions 0, 1 and 2 get left offsets of 18, 13
        // and 13 dp.
        mLandList.addItemDecoration(new SpaceItemDecoration(FSScreen.dip2px(mContext, 18), FSScreen.dip2px(mContext, 13)));

        landPhotoImage = (ImageView) findViewById(R.id.topic_land_photo_image);
        landTitleText = (TextView) findViewById(R.id.topic_land_title_text);
        landVideoCount = (TextView) findViewById(R.id.topic_land_video_count);
        landBt = (TextView) findViewById(R.id.topic_land_bt);
        topicTitleContainer = (LinearLayout) findViewById(R.id.topic_title_container);
        topicTitleRoot = (RelativeLayout) findViewById(R.id.topic_title_root);
        landBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap is ignored. The packed info carries the id, name
                // and subscribe flag of the entity bound last by setLandViewData.
                if (mListener != null) {
                    VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                    vmisVideoInfo.setTopic_id(mTopicEntity.getTopic_id());
                    vmisVideoInfo.setTopic_name(mTopicEntity.getName());
                    vmisVideoInfo.setIs_subscribe(mTopicEntity.getIs_subscribe());
                    vmisVideoInfo.setBlock_id(mTopicEntity.getTopic_id());
                    mListener.onClick(TopicLandView.this, vmisVideoInfo, 7);
                }
            }
        });
    }

    /**
     * Sets only the left offset and leaves top, right and bottom of outRect untouched.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration{

        private int otherItemSpace;
        private int firstItemSpace;

        public SpaceItemDecoration(int firstItemSpace, int otherItemSpace) {
            this.firstItemSpace = firstItemSpace;
            this.otherItemSpace = otherItemSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets firstItemSpace; every other position, including the -1 returned for
            // a view without a position, gets otherItemSpace.
            if (parent.getChildPosition(view) != 0) {
                outRect.left = otherItemSpace;
            } else {
                outRect.left = firstItemSpace;
            }
        }
    }
    /**
     * Holds the info built at bind time, but reads the more-link from mTopicEntity at click time,
     * so it follows whichever entity is bound at that moment.
     */
    public class TopicOnClickListener implements OnClickListener {

        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            TopicMoreInfo moreInfo = mTopicEntity.getMore();
            // Without more info the tap does nothing. A more-link whose mtype equals TYPE_TOPIC
            // reports code 11, and any other mtype, null included, reports 12.
            if (moreInfo != null) {
                if (TextUtils.equals(moreInfo.getMtype(), TopicMoreInfo.TYPE_TOPIC)) {
                    mListener.onClick(v, vmisVideoInfo, 11);
                } else {
                    mListener.onClick(v, vmisVideoInfo, 12);
                }
            }
        }
    }

    /**
     * Every style hides the count line when videonum is null or empty; otherwise Integer.parseInt
     * throws NumberFormatException when it is not numeric. An empty or unknown style skips all
     * header changes but still binds the list and click handlers.
     */
    public void setLandViewData(VMISRecommendListEntity topicEntity) {
        String topicType = topicEntity.getBlock_style();

        if (!TextUtils.isEmpty(topicType)) {

            switch (topicType) {
                // cp_rank and tag_rank share the follow button, the video-count line, the follow
                // label, a 16 dp top margin and a 67 dp header height; only cp_rank shows and
                // loads the avatar.
                case TOPIC_TYPE_CP:
                    landBt.setVisibility(VISIBLE);
                    landPhotoImage.setVisibility(VISIBLE);
                    landTitleText.setText(topicEntity.getName());
                    if (TextUtils.isEmpty(topicEntity.getVideonum())) {
                        landVideoCount.setVisibility(GONE);
                    } else {
                        // For example, a videonum of "1200" is parsed to 1200 and passed to
                        // StringUtil.getCommentNum, whose result fills the %s of the count label.
                        landVideoCount.setText(String.format("%s个视频 >", StringUtil.getCommentNum(Integer.parseInt(topicEntity.getVideonum()))));
                        landVideoCount.setVisibility(VISIBLE);
                    }
                    if (!TextUtils.isEmpty(topicEntity.getIcon())) {
                        FSImageLoader.displayPhoto(mFragment, topicEntity.getIcon(), landPhotoImage);
                    }
                    // Here 0 means not subscribed, and any other value shows the followed label.
                    if (topicEntity.getIs_subscribe() == 0) {
                        landBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        landBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    // The container's params are cast to RelativeLayout.LayoutParams, so its
                    // parent must be a RelativeLayout; the margin and height are changed on the
                    // existing params objects in place.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topicTitleContainer.getLayoutParams();
                    lp.topMargin = FSScreen.dip2px(getContext(),16);
                    topicTitleRoot.getLayoutParams().height = FSScreen.dip2px(getContext(), 67) ;

                    break;
                case TOPIC_TYPE_TAG:
                    landPhotoImage.setVisibility(GONE);
                    landBt.setVisibility(VISIBLE);
                    // Tag names are wrapped in hash marks, so a name Travel shows as "# Travel #".
                    landTitleText.setText("# " + topicEntity.getName() + " #");
                    if (TextUtils.isEmpty(topicEntity.getVideonum())) {
                        landVideoCount.setVisibility(GONE);
                    } else {
                        landVideoCount.setText(String.format("%s个视频 >", StringUtil.getCommentNum(Integer.parseInt(topicEntity.getVideonum()))));
                        landVideoCount.setVisibility(VISIBLE);
                    }
                    if (topicEntity.getIs_subscribe() == 0) {
                        landBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        landBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) topicTitleContainer.getLayoutParams();
                    lp2.topMargin = FSScreen.dip2px(getContext(),16);
                    topicTitleRoot.getLayoutParams().height = FSScreen.dip2px(getContext(), 67) ;

                    break;
                // common_rank hides both the follow button and the avatar. Its header size depends
                // on the count: with no count the title gets a 22 dp margin in a 57 dp header, and
                // with a count it gets 16 dp and 67 dp like the other styles.
                case TOPIC_TYPE_COM:
                    landBt.setVisibility(GONE);
                    landPhotoImage.setVisibility(GONE);
                    landTitleText.setText(topicEntity.getName());
                    if (TextUtils.isEmpty(topicEntity.getVideonum())){
                        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) topicTitleContainer.getLayoutParams();
                        lp3.topMargin = FSScreen.dip2px(getContext(),22);
                        landVideoCount.setVisibility(GONE);
                        topicTitleRoot.getLayoutParams().height = FSScreen.dip2px(getContext(), 57) ;
                    } else {
                        landVideoCount.setText(String.format("%s个视频 >", StringUtil.getCommentNum(Integer.parseInt(topicEntity.getVideonum()))));
                        landVideoCount.setVisibility(VISIBLE);
                        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) topicTitleContainer.getLayoutParams();
                        lp4.topMargin = FSScreen.dip2px(getContext(),16);
                        topicTitleRoot.getLayoutParams().height = FSScreen.dip2px(getContext(), 67) ;
                    }
                    break;
            }

        }

        // The check runs before mTopicEntity is replaced and compares by reference with the entity
        // bound before. Rebinding the same object keeps the existing adapter, while a different
        // object, even with equal content, gets a new adapter.
        if (mLandList.getAdapter() == null || mTopicEntity != topicEntity) {
            mLandList.setAdapter(new TopicLandViewAdapter(mContext, topicEntity, topicEntity.getVideos(), mFragment, mListener));
        }
        mTopicEntity = topicEntity;
        // The title and photo share one listener built from this entity's topic id, name and block
        // id. It is recreated on each bind, so it never carries a previous entity's ids.
        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
        vmisVideoInfo.setTopic_id(topicEntity.getTopic_id());
        vmisVideoInfo.setTopic_name(topicEntity.getName());
        vmisVideoInfo.setBlock_id(topicEntity.getBlockid());

        TopicOnClickListener topicOnClickListener = new TopicOnClickListener(vmisVideoInfo);
        landTitleText.setOnClickListener(topicOnClickListener);
        landPhotoImage.setOnClickListener(topicOnClickListener);
    }


}
