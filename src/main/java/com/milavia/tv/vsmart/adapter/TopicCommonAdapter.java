/*
 * Maps a list of recommendation blocks, plus a configurable number of header and footer slots,
 * onto RecyclerView rows. getItemViewType turns each position into a row kind, mostly from the
 * block's block_style template. onCreateViewHolder builds the matching widget, and
 * onBindViewHolder fills it, records exposure of topic and video ids through HotAppExposureUtil,
 * and plays a one-time padding slide-in. The list is read in place, so positions depend on
 * mHeaderCount being set before layout and on the caller notifying the adapter after it changes
 * the list. lastPosition is shared by binding, onDelete and setLastAnimatedPosition, and it
 * decides which rows still get the slide-in.
 */
package com.milavia.tv.vsmart.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.InterestActivity;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.fragment.TopicCommonFragment;
import com.milavia.tv.vsmart.utils.HotAppExposureUtil;
import com.milavia.tv.vsmart.widget.FunInterestHint;
import com.milavia.tv.vsmart.widget.FunLoadHint;
import com.milavia.tv.vsmart.widget.FunPtrHeader;
import com.milavia.tv.vsmart.widget.NewsPhotoView;
import com.milavia.tv.vsmart.widget.NewsVideoView;
import com.milavia.tv.vsmart.widget.TextLinkView;
import com.milavia.tv.vsmart.widget.TopicCommonComGrandborderView;
import com.milavia.tv.vsmart.widget.TopicCommonView;
import com.milavia.tv.vsmart.widget.TopicHeaderView;
import com.milavia.tv.vsmart.widget.TopicLandView;
import com.milavia.tv.vsmart.widget.TopicSCommonView;
import com.milavia.tv.vsmart.widget.TopicVerticalView;

import java.util.List;

/**
 * Serves one TopicCommonFragment, which supplies the channel id for exposure reports and is
 * passed, with the shared click listener, to most row widgets.
 */
public class TopicCommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private static final String TAG = TopicCommonAdapter.class.getSimpleName();
    /**
     * Row kind ids returned by getItemViewType; the header id equals the default 0 that
     * RecyclerView.Adapter.getItemViewType returns, so rows that fall back to super are created
     * with the header layout.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_FOOTER = 1;
    public static final int ITEM_TYPE_LOADING_MORE = 2;
    public static final int ITEM_TYPE_UPDATE = 3;
    public static final int ITEM_TYPE_NO_DATA = 4;
    public static final int ITEM_TYPE_NORMAL = 5;
    public static final int ITEM_TYPE_LADN = 6;
    public static final int ITEM_TYPE_SNORMAL = 7;
    public static final int ITEM_TYPE_SLAND = 8;
    public static final int ITEM_TYPE_VERTICAL = 9;
    public static final int ITEM_TYPE_GRAND_BORDER = 10;
    public static final int ITEM_TYPE_INTEREST = 11;
    public static final int ITEM_TYPE_TEXTLINK = 12;
    public static final int ITEM_TYPE_NEWS_PHOTO = 13;
    public static final int ITEM_TYPE_NEWS_VIDEO = 14;

    private final TopicCommonFragment mFragment;
    private final Context mContext;
    /**
     * The caller's list itself, not a copy; every lookup indexes it as adapter position minus
     * mHeaderCount.
     */
    private final List<VMISRecommendListEntity> mList;
    private final LayoutInflater mInflater;
    /**
     * Data for header rows; while it is null, header rows are left unbound.
     */
    private Topic mTopic;
    private final IClickListener mOnClickListener;
    /**
     * Leading and trailing slot counts that getItemCount and getItemViewType add around the list;
     * for example 1 header, 1 footer and 3 blocks give 5 rows: 0 is the header, 1 to 3 are blocks
     * 0 to 2, and 4 is the footer.
     */
    private int mHeaderCount = 0;
    private int mFooterCount = 0;
    /**
     * Highest adapter position that has played the slide-in; -1 means none yet, so position 0
     * animates on its first bind.
     */
    private int lastPosition = -1;
    private boolean useAnimation = true;


    public TopicCommonAdapter(TopicCommonFragment fragment, Context ctx, IClickListener listener, List<VMISRecommendListEntity> list) {
        mContext = ctx;
        mFragment = fragment;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        mOnClickListener = listener;
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    /**
     * Shifts the position of every block row, so callers should notify the adapter after changing
     * it.
     */
    public void setHeaderCount(int headerCount) {
        this.mHeaderCount = headerCount;
    }

    public int getFooterCount() {
        return mFooterCount;
    }

    public void setFooterCount(int mFooterCount) {
        this.mFooterCount = mFooterCount;
    }

    /**
     * Only stores the topic; it reaches the header view on the next bind of a header row.
     */
    public void setHeaderData(Topic topic) {
        mTopic = topic;
    }

    /**
     * Builds one widget per row kind; header and footer share one inflated layout, both rank kinds
     * share TopicLandView, and update and no-data share FunLoadHint, with their differences
     * applied during binding.
     */
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType){
            case ITEM_TYPE_HEADER:
            case ITEM_TYPE_FOOTER:
                itemView = mInflater.inflate(R.layout.recycler_header_view, parent, false);break;
            case ITEM_TYPE_LOADING_MORE:
                // The loading row is built in code rather than inflated, so it gets explicit
                // layout params to span the list width.
                itemView = new FunPtrHeader(mContext);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)); break;
            case ITEM_TYPE_UPDATE:
            case ITEM_TYPE_NO_DATA:
                itemView = new FunLoadHint(mContext); break;
            case ITEM_TYPE_NORMAL:
                itemView = new TopicCommonView(mFragment, mContext,mOnClickListener);break;
            case ITEM_TYPE_LADN:
                itemView = new TopicLandView(mContext, mFragment, mOnClickListener);break;
            case ITEM_TYPE_SNORMAL:
                itemView = new TopicSCommonView(mFragment,mContext, mOnClickListener);break;
            case ITEM_TYPE_SLAND:
                itemView = new TopicLandView(mContext, mFragment, mOnClickListener);break;
            case ITEM_TYPE_VERTICAL:
                itemView = new TopicVerticalView(mContext, mFragment, mOnClickListener);break;
            case ITEM_TYPE_GRAND_BORDER:
                itemView = new TopicCommonComGrandborderView(mFragment, mContext, mOnClickListener);break;
            case ITEM_TYPE_INTEREST:
                itemView = new FunInterestHint(mContext);break;
            case ITEM_TYPE_TEXTLINK:
                itemView = new TextLinkView(mContext, mFragment, mOnClickListener);break;
            case ITEM_TYPE_NEWS_PHOTO:
                itemView = new NewsPhotoView(mContext, true, mOnClickListener);break;
            case ITEM_TYPE_NEWS_VIDEO:
                itemView = new NewsVideoView(mContext, true, mOnClickListener);
        }
        return new CommonViewHolder(itemView);
    }

    /**
     * Rows are skipped when the list is empty or when a header has no topic yet; footers match
     * none of the branches and are never bound.
     */
    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        if (mList.size() == 0 || (position < mHeaderCount && mTopic == null)) {
            return;
        }else if (position < mHeaderCount){
            // The cast requires the root of recycler_header_view to be a TopicHeaderView.
            TopicHeaderView view = (TopicHeaderView) holder.itemView;
            view.setHeaderData(mTopic);
        }else if (position < mList.size() + mHeaderCount){
            // Indexes by the holder's layout position rather than the position argument; the two
            // normally match at bind time.
            final VMISRecommendListEntity entity = mList.get(holder.getLayoutPosition() - mHeaderCount);
            // Runs before the type switch, so every block row, including hint and loading rows,
            // takes part in the slide-in.
            setAnimation(holder.itemView,position);
            // Re-derives the row kind from the position; a block whose template has no mapping
            // gets 0 and hits default, so nothing is drawn into it.
            switch (getItemViewType(position)) {
                case ITEM_TYPE_LOADING_MORE:
                    FunPtrHeader loadMoreView = (FunPtrHeader) holder.itemView;
                    loadMoreView.startAnimation();
                    break;
                case ITEM_TYPE_UPDATE:
                    FunLoadHint updateHint = (FunLoadHint) holder.itemView;
                    // Update and no-data rows show the block title; an empty title is only logged,
                    // and the hint keeps whatever text it had.
                    if (!TextUtils.isEmpty(entity.getTitle())) {
                        updateHint.setText(entity.getTitle());
                    } else {
                        FSLogcat.e(TAG,"loadMoreView title is null");
                    }
                    break;
                case ITEM_TYPE_NO_DATA:
                    FunLoadHint noDataHint = (FunLoadHint) holder.itemView;
                    noDataHint.setNoData();
                    if (!TextUtils.isEmpty(entity.getTitle())) {
                        noDataHint.setText(entity.getTitle());
                    } else {
                        FSLogcat.e(TAG,"loadMoreView title is null");
                    }
                    break;
                case ITEM_TYPE_NORMAL:
                    TopicCommonView topicView = (TopicCommonView) holder.itemView;
                    topicView.setTopicData(entity, entity.getBlock_style());

                    // A topic id is reported only when it is non-empty and not "0"; the rank kinds
                    // below report only the topic, while this and the other grid kinds also report
                    // each video id. Every bind repeats these calls, so a row scrolled back into
                    // view reports again.
                    if (!TextUtils.isEmpty(entity.getTopic_id()) && !TextUtils.equals("0", entity.getTopic_id())) {
                        HotAppExposureUtil.getInstance().addNewTopic(mFragment.getPageChannelId(), entity.getTopic_id());
                    }
                    for (VMISVideoInfo videoInfo : entity.getVideos()) {
                        HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), videoInfo.getVideo_id());
                    }
                    break;
                case ITEM_TYPE_LADN:
                    TopicLandView landView = (TopicLandView) holder.itemView;
                    landView.setLandViewData(entity);

                    if (!TextUtils.isEmpty(entity.getTopic_id()) && !TextUtils.equals("0", entity.getTopic_id())) {
                        HotAppExposureUtil.getInstance().addNewTopic(mFragment.getPageChannelId(), entity.getTopic_id());
                    }
                    break;
                case ITEM_TYPE_SNORMAL:
                    TopicSCommonView sCommonView = (TopicSCommonView) holder.itemView;
                    sCommonView.setTopicData(entity, entity.getBlock_style());
                    if (!TextUtils.isEmpty(entity.getTopic_id()) && !TextUtils.equals("0", entity.getTopic_id())) {
                        HotAppExposureUtil.getInstance().addNewTopic(mFragment.getPageChannelId(), entity.getTopic_id());
                    }
                    for (VMISVideoInfo videoInfo : entity.getVideos()) {
                        HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), videoInfo.getVideo_id());
                    }
                    break;
                case ITEM_TYPE_SLAND:
                    TopicLandView sLandView = (TopicLandView) holder.itemView;
                    sLandView.setLandViewData(entity);
                    if (!TextUtils.isEmpty(entity.getTopic_id()) && !TextUtils.equals("0", entity.getTopic_id())) {
                        HotAppExposureUtil.getInstance().addNewTopic(mFragment.getPageChannelId(), entity.getTopic_id());
                    }
                    break;
                case ITEM_TYPE_VERTICAL:
                    TopicVerticalView verticalView = (TopicVerticalView) holder.itemView;
                    verticalView.setVerticalData(entity, entity.getBlock_style());
                    if (!TextUtils.isEmpty(entity.getTopic_id()) && !TextUtils.equals("0", entity.getTopic_id())) {
                        HotAppExposureUtil.getInstance().addNewTopic(mFragment.getPageChannelId(), entity.getTopic_id());
                    }
                    for (VMISVideoInfo videoInfo : entity.getVideos()) {
                        HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), videoInfo.getVideo_id());
                    }
                    break;
                case ITEM_TYPE_GRAND_BORDER:
                    TopicCommonComGrandborderView topicGrandborderView = (TopicCommonComGrandborderView) holder.itemView;
                    topicGrandborderView.setTopicData(entity, entity.getBlock_style());
                    if (!TextUtils.isEmpty(entity.getTopic_id()) && !TextUtils.equals("0", entity.getTopic_id())) {
                        HotAppExposureUtil.getInstance().addNewTopic(mFragment.getPageChannelId(), entity.getTopic_id());
                    }
                    for (VMISVideoInfo videoInfo : entity.getVideos()) {
                        HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), videoInfo.getVideo_id());
                    }
                    break;
                case ITEM_TYPE_INTEREST:
                    FunInterestHint interestView = (FunInterestHint) holder.itemView;
                    // The listener is reattached on each bind, so a recycled view always opens
                    // InterestActivity and logs the click; the show event is logged on every bind.
                    interestView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InterestActivity.start(mContext);
                            STAT.instance().reportEvent("homevideo", "interest_click", "", "", "", mContext);
                        }
                    });
                    STAT.instance().reportEvent("homevideo", "interest_show", "", "", "", mContext);
                    break;
                case ITEM_TYPE_TEXTLINK:
                    TextLinkView textLinkView = (TextLinkView) holder.itemView;
                    textLinkView.setTextLinkViewData(entity.getVideos());
                    break;
                case ITEM_TYPE_NEWS_PHOTO:
                    NewsPhotoView newsPhotoView = (NewsPhotoView) holder.itemView;
                    // Both news kinds display only the first video, so their blocks need a
                    // non-empty video list.
                    newsPhotoView.setViewData(entity.getVideos().get(0));
                    newsPhotoView.setBlockId(entity.getBlockid());
                    break;
                case ITEM_TYPE_NEWS_VIDEO:
                    NewsVideoView newsVideoView = (NewsVideoView) holder.itemView;
                    newsVideoView.setViewData(entity.getVideos().get(0));
                    newsVideoView.setBlockId(entity.getBlockid());
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Positions are checked in order: empty list at position 0, header range, footer range, then
     * the block's template. With an empty list and 1 header, position 0 returns the default 0,
     * which is the header id anyway.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList.size() == 0 && position == 0){
            return super.getItemViewType(position);
        }else if (position < mHeaderCount){
            return ITEM_TYPE_HEADER;
        }else if (position >= mList.size() + mHeaderCount){
            return ITEM_TYPE_FOOTER;
        }else {
            final VMISRecommendListEntity entity = mList.get(position - mHeaderCount);
            // A null block, or one without block_style, yields the default 0; it is created with
            // the header layout and left unbound by the default case.
            if (entity != null && !TextUtils.isEmpty(entity.getBlock_style())) {
                final VMISRecommendListEntity.Template template = VMISRecommendListEntity.Template.getTemplate(entity
                        .getBlock_style());
                switch (template) {
                    case TAG:
                    case CP:
                    case COMMON:
                        return ITEM_TYPE_NORMAL;
                    case TAG_RANK:
                    case CP_RANK:
                    case COMMON_RANK:
                        return ITEM_TYPE_LADN;
                    case STAG:
                    case SCP:
                    case SCOMMON:
                        return ITEM_TYPE_SNORMAL;
                    case STAG_RANK:
                    case SCP_RANK:
                    case SCOMMON_RANK:
                        return ITEM_TYPE_SLAND;
                    case CP_LEFTPIC:
                    case TAG_LEFTPIC:
                        return ITEM_TYPE_VERTICAL;
                    case TAG_GRANDBORDER:
                    case CP_GRANDBORDER:
                        return ITEM_TYPE_GRAND_BORDER;
                    case LOADING_MORE:
                        return ITEM_TYPE_LOADING_MORE;
                    case UPDATE:
                        return ITEM_TYPE_UPDATE;
                    case NO_MORE_DATA:
                        return ITEM_TYPE_NO_DATA;
                    case INTEREST:
                        return ITEM_TYPE_INTEREST;
                    // Text links are used only when the block type is "video_block"; any other
                    // type gets the default 0.
                    case TEXTLINK:{
                        String type = entity.getType();
                        if (TextUtils.equals("video_block",type)){
                            return ITEM_TYPE_TEXTLINK;
                        }else {
                            return super.getItemViewType(position);
                        }
                    }
                    // When the type differs, PNEWS has no return, so control passes into the VNEWS
                    // check and then into default. Both checks test the same type, so a block that
                    // is not "news_topic" ends at 0, while a "news_topic" block returns the photo
                    // kind before reaching VNEWS.
                    case PNEWS:{
                        String type = entity.getType();
                        if (TextUtils.equals("news_topic",type)){
                            return ITEM_TYPE_NEWS_PHOTO;
                        }
                    }
                    case VNEWS:{
                        String type = entity.getType();
                        if (TextUtils.equals("news_topic",type)){
                            return ITEM_TYPE_NEWS_VIDEO;
                        }
                    }
                    default:
                        return super.getItemViewType(position);
                }
            }else {
                return super.getItemViewType(position);
            }
        }
    }
    
    /**
     * Slides a row in by animating its top padding from 100 to 0 px over one second, only for
     * positions beyond lastPosition. For example, after rows 0 to 5 have shown, scrolling back to
     * row 3 leaves it still, while row 6 animates and moves lastPosition to 6. Each frame
     * overwrites the view's padding with 0 on every side but the top, and the animator is not kept
     * anywhere.
     */
    private void setAnimation(final View viewToAnimate, int position) {
        if (position > lastPosition) {
            lastPosition = position;
            ValueAnimator paddingAnimator = ValueAnimator.ofInt(100,0).setDuration(1000);
            paddingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            paddingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int offset = (int) animation.getAnimatedValue();
                    viewToAnimate.setPadding(0,offset, 0,0);
                }
            });
            paddingAnimator.start();
        }
    }

    /**
     * Cancels only an Animation attached through View.startAnimation; the padding ValueAnimator
     * from setAnimation is not referenced here.
     */
    @Override
    public void onViewDetachedFromWindow(CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView.getAnimation() != null) {
            holder.itemView.getAnimation().cancel();
        }
    }

    /**
     * A null list counts as 0 rows and ignores the header and footer counts; an empty list still
     * counts headers and footers, which onBindViewHolder then leaves unbound.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : (mList.size() + mHeaderCount + mFooterCount);
    }

    /**
     * Lowers the slide-in threshold by one after a row is removed, keeping it aligned with
     * positions that move up by one; the position argument is not used.
     */
    public void onDelete(int position) {
        lastPosition--;
        // Clamps at 0, so 5 becomes 4 and 0 stays 0, but even -1 becomes 0, after which position 0
        // no longer animates.
        if (lastPosition <=0){
            lastPosition = 0;
        }
    }

    /**
     * Sets the threshold directly; for example -1 makes every row animate again on its next bind.
     */
    public void setLastAnimatedPosition(int position) {
        lastPosition = position;
    }
}
