/*
 * Feeds a RecyclerView from a shared list of VMISVideoInfo rows, framed by a configurable number
 * of header and footer slots. getItemViewType picks a row type from the page type, the fragment
 * type and each row's template and style. onCreateViewHolder builds the matching custom view for
 * that type, and onBindViewHolder hands the row data to it, offsetting positions by the header
 * count. The adapter keeps the caller's list reference and reads the edit flags only at bind time,
 * so after changing either the caller must fire the matching notify call for rows to be redrawn.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo.Template;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.CommonFragment.FragmentType;
import com.milavia.tv.vsmart.fragment.CommonFragment.PageType;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.utils.HotAppExposureUtil;
import com.milavia.tv.vsmart.widget.DownLoadView;
import com.milavia.tv.vsmart.widget.FunLoadHint;
import com.milavia.tv.vsmart.widget.FunPtrHeader;
import com.milavia.tv.vsmart.widget.ItemPauseView;
import com.milavia.tv.vsmart.widget.LastWatchView;
import com.milavia.tv.vsmart.widget.NewsPhotoView;
import com.milavia.tv.vsmart.widget.NewsVideoView;
import com.milavia.tv.vsmart.widget.OldRadioView;
import com.milavia.tv.vsmart.widget.PerDownLoadingView;
import com.milavia.tv.vsmart.widget.PerDownloadedView;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.SportTopicView;
import com.milavia.tv.vsmart.widget.TopicHeaderView;

import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private static final String TAG = CommonAdapter.class.getSimpleName();

    /**
     * Row view types returned by getItemViewType; type 0 is also the fallback, because
     * RecyclerView.Adapter's default getItemViewType returns 0, so unrecognised rows get the plain
     * header layout.
     */
    public static final int ITEM_TYPE_HEADER = 0;

    public static final int ITEM_TYPE_VIDEO = 1;

    public static final int ITEM_TYPE_DOWNLOAD = 3;

    public static final int ITEM_TYPE_LAST_WATCH = 4;

    public static final int ITEM_TYPE_FOOTER = 6;

    public static final int ITEM_TYPE_LOADING_MORE = 7;

    public static final int ITEM_TYPE_UPDATE = 8;

    public static final int ITEM_TYPE_NO_DATA = 9;

    public static final int ITEM_TOPIC_HEADER = 10;

    public static final int ITEM_TYPE_SVIDEO = 12;

    public static final int ITEM_TYPE_OLD_VIDEO = 13;

    public static final int ITEM_TYPE_PER_DOWNLOADED = 14;

    public static final int ITEM_TYPE_PER_DOWNLOADING = 15;

    public static final int ITEM_TYPE_PER_PAUSE = 16;

    public static final int ITEM_TYPE_PNEWS = 17;

    public static final int ITEM_TYPE_VNEWS = 18;

    /**
     * Number of adapter positions before the first list row; a position p at or past this count
     * shows mList.get(p - mHeaderCount).
     */
    private int mHeaderCount = 0;

    /**
     * Extra positions after the last list row; they are counted in getItemCount and typed as
     * footers, which use the plain header layout.
     */
    private int mFooterCount = 0;

    private int lastPosition = -1;

    /**
     * Edit-mode flags handed to per-downloading, per-downloaded and common video rows when they
     * are bound.
     */
    private boolean downloadingEdit = false;

    private boolean downloadedEdit = false;

    private boolean commonEdit = false;

    private final Context mContext;

    /**
     * Row data owned by the caller; the adapter stores the reference, so changes the caller makes
     * appear after a notify call.
     */
    private final List<VMISVideoInfo> mList;

    private final LayoutInflater mInflater;

    private final IClickListener mOnClickListener;

    private Topic mTopic;

    private CommonFragment mFragment;

    private PageType mPageType;

    /**
     * NEWS_TOPIC_LIST gives header positions the topic header view and builds news rows with the
     * other NewsPhotoView and NewsVideoView constructor.
     */
    private FragmentType mFragmentTag = null;

    public int getHeaderCount() {
        return this.mHeaderCount;
    }

    /**
     * Inserts at a list index and converts it to an adapter position by adding the header count.
     * With one header, inserting two items at index 2 reports positions 3 and 4 as inserted, so
     * the header count must already be set.
     */
    public void AddRangeItem(int position, List<VMISVideoInfo> itemList) {
        mList.addAll(position, itemList);
        notifyItemRangeInserted(position + getHeaderCount(), itemList.size());
    }

    /**
     * Only stores the count; every list position shifts with it, so the caller has to notify the
     * adapter.
     */
    public void setHeaderCount(int count) {
        this.mHeaderCount = count;
    }
    public int getFooterCount() {
        return mFooterCount;
    }
    public void setFooterCount(int mFooterCount) {
        this.mFooterCount = mFooterCount;
    }

    /**
     * Topic shown by header rows; while it is null, header positions are left unbound.
     */
    public void setHeaderData(Topic topic) {
        this.mTopic = topic;
    }

    public CommonAdapter(final CommonFragment fragment, Context context, final PageType pageType, IClickListener onClickListener, List<VMISVideoInfo> list, FragmentType fragmentType) {
        this.mContext = context;
        this.mFragment = fragment;
        this.mPageType = pageType;
        this.mFragmentTag = fragmentType;
        this.mList = list;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mOnClickListener = onClickListener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Each type from getItemViewType gets its own view class. Header and footer share one
        // inflated layout, and the update and no-data hints share FunLoadHint, which
        // onBindViewHolder then configures differently.
        switch (viewType) {
            case ITEM_TOPIC_HEADER:
                view = new TopicHeaderView(this.mFragment, this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_HEADER:
            case ITEM_TYPE_FOOTER:
                view = this.mInflater.inflate(R.layout.recycler_header_view, parent, false);
                break;
            case ITEM_TYPE_VIDEO:
                view = new RadioView(this.mFragment, this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_SVIDEO:
                view = new SportTopicView(this.mFragment, this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_OLD_VIDEO:
                view = new OldRadioView(this.mFragment, this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_DOWNLOAD:
                view = new DownLoadView(this.mFragment, this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_LAST_WATCH:
                view = new LastWatchView(this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_LOADING_MORE:
                view = new FunPtrHeader(this.mContext);
                // FunPtrHeader is created in code, not inflated into the parent, so it is given
                // params that fill the row width.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                break;
            case ITEM_TYPE_PER_DOWNLOADED:
                view = new PerDownloadedView(this.mFragment, this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_PER_DOWNLOADING:
                view = new PerDownLoadingView(this.mFragment, this.mContext, this.mOnClickListener);
                break;
            case ITEM_TYPE_UPDATE:
            case ITEM_TYPE_NO_DATA:
                view = new FunLoadHint(mContext);
                break;
            case ITEM_TYPE_PER_PAUSE:
                view = new ItemPauseView(this.mContext, this.mFragment, this.mOnClickListener);
                break;
            case ITEM_TYPE_PNEWS:
                // Topic-list news pages use the constructor overload that takes a trailing true
                // flag.
                if(mFragmentTag == FragmentType.NEWS_TOPIC_LIST){
                    view = new NewsPhotoView(this.mContext, this.mOnClickListener, true);
                }else{
                    view = new NewsPhotoView(this.mContext, false, this.mOnClickListener);
                }
                break;
            case ITEM_TYPE_VNEWS:
                if(mFragmentTag == FragmentType.NEWS_TOPIC_LIST){
                    view = new NewsVideoView(this.mContext, this.mOnClickListener, true);
                }else{
                    view = new NewsVideoView(this.mContext, false, this.mOnClickListener);
                }
                break;
        }
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {

        // Nothing is bound while the list is empty, and header slots stay unbound until
        // setHeaderData supplies a topic.
        if (mList.size() == 0 || (position < mHeaderCount && mTopic == null)) {
            return ;
        }
        // With a topic set, the header row's view is cast to TopicHeaderView and given the topic.
        if (position < mHeaderCount && mTopic != null) {
            TopicHeaderView view = (TopicHeaderView) holder.itemView;
            view.setHeaderData(mTopic);
            return ;
        }
        // Footer positions lie past the last list row and carry no data to bind.
        if (position >= mList.size() + mHeaderCount) {

            return ;

        } else {

            // Converts the adapter position to a list index; for example, position 3 with one
            // header reads mList.get(2). The type is re-derived from the same position, so each
            // cast below matches the view created for that type.
            final VMISVideoInfo item = mList.get(position - mHeaderCount);
            final int type = getItemViewType(position);
            switch (type) {
                case ITEM_TYPE_VIDEO:
                    RadioView radioView = (RadioView) holder.itemView;

                    radioView.setRadioData(item,this.commonEdit);

                    radioView.setTag(item);
                    // On video-list pages each bound video id is recorded with HotAppExposureUtil
                    // under the page's channel id; this runs again every time the row is rebound
                    // while scrolling.
                    if (mFragment.getPageType() == PageType.VIDEO_LIST) {
                        HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), item.getVideo_id());
                    }

                    break;
                case ITEM_TYPE_SVIDEO:
                    SportTopicView sportTopicView = (SportTopicView) holder.itemView;

                    sportTopicView.setSTopicData(item);

                    break;
                case ITEM_TYPE_OLD_VIDEO:
                    OldRadioView oldRadioView = (OldRadioView) holder.itemView;
                    oldRadioView.setRadioData(item);

                    oldRadioView.setTag(item);
                    if (mFragment.getPageType() == PageType.VIDEO_LIST) {
                        HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), item.getVideo_id());
                    }
                    break;
                case ITEM_TYPE_DOWNLOAD:
                    DownLoadView downLoadView = (DownLoadView) holder.itemView;
                    // Rows with the DOWNLOAD template must be VMISVideoPregressInfo instances, or
                    // this cast throws ClassCastException.
                    VMISVideoPregressInfo vmisVideoPregressInfo = (VMISVideoPregressInfo) item;
                    downLoadView.setDownloadData(vmisVideoPregressInfo);
                    break;
                case ITEM_TYPE_LAST_WATCH:
                    LastWatchView lastWatchView = (LastWatchView) holder.itemView;
                    lastWatchView.setData(item);
                    break;
                case ITEM_TYPE_LOADING_MORE:
                    FunPtrHeader loadMoreView = (FunPtrHeader) holder.itemView;
                    // Restarts the loading indicator each time this row is bound.
                    loadMoreView.startAnimation();
                    break;
                case ITEM_TYPE_NO_DATA:
                    FunLoadHint noDataView = (FunLoadHint) holder.itemView;
                    // The no-data hint first switches to its no-data state, then shows the row's
                    // title if there is one; an empty title keeps the view's own text and is
                    // logged.
                    noDataView.setNoData();
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        noDataView.setText(item.getTitle());
                    }else {
                        FSLogcat.e(TAG, "loadMoreView title is null");
                    }
                    break;
                case ITEM_TYPE_UPDATE:
                    FunLoadHint loadHintView = (FunLoadHint) holder.itemView;
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        loadHintView.setText(item.getTitle());
                    }else {
                        FSLogcat.e(TAG, "loadMoreView title is null");
                    }
                    break;
                case ITEM_TYPE_PER_DOWNLOADED:
                    PerDownloadedView perDownloadedView = (PerDownloadedView) holder.itemView;
                    // Per-downloaded rows receive the downloaded edit flag current at bind time.
                    perDownloadedView.setPerDownloadedData(item,this.downloadedEdit);

                    perDownloadedView.setTag(item);
                    break;
                case ITEM_TYPE_PER_DOWNLOADING:
                    PerDownLoadingView perDownLoadingView = (PerDownLoadingView) holder.itemView;
                    // Per-downloading rows, like pause rows below, must hold VMISVideoPregressInfo
                    // objects for these casts to succeed.
                    perDownLoadingView.setDownloadingData((VMISVideoPregressInfo) item,this.downloadingEdit);
                    break;
                case ITEM_TYPE_PER_PAUSE:
                    ItemPauseView pauseView = (ItemPauseView) holder.itemView;
                    VMISVideoPregressInfo pregressInfo = (VMISVideoPregressInfo) item;
                    pauseView.setItemPauseData(pregressInfo);
                    break;
                case ITEM_TYPE_PNEWS:
                    NewsPhotoView newsPhotoView = (NewsPhotoView) holder.itemView;
                    newsPhotoView.setViewData(item);
                    break;
                case ITEM_TYPE_VNEWS:
                    NewsVideoView newsVideoView = (NewsVideoView) holder.itemView;
                    newsVideoView.setViewData(item);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order: the empty-list case, then header positions by page
        // type, then footer positions, then the row's template.
        int type = ITEM_TYPE_VIDEO;
        // With an empty list, position 0 gets the default type 0, which is ITEM_TYPE_HEADER, so
        // the plain header layout is created.
        if (mList.size() == 0 && position == 0) {
            type = super.getItemViewType(position);
            return type;
        }
        // Video-list and common-topic pages use the plain header layout, while topic-list pages
        // and news topic lists use TopicHeaderView. Header positions on any other page fall
        // through to the plain header at the check after these.
        if (position < mHeaderCount && PageType.VIDEO_LIST.equals(mPageType)) {
            type = ITEM_TYPE_HEADER;
            return type;
        }
        if (position < mHeaderCount && PageType.TOPIC_COMMON.equals(mPageType)) {
            type = ITEM_TYPE_HEADER;
            return type;
        }

        if (position < mHeaderCount && PageType.TOPIC_LIST.equals(mPageType)) {
            type = ITEM_TOPIC_HEADER;
            return type;
        }
        if(position < mHeaderCount && mFragmentTag == FragmentType.NEWS_TOPIC_LIST){
            type = ITEM_TOPIC_HEADER;
            return type;
        }
        if (position < mHeaderCount) return ITEM_TYPE_HEADER;
        // Example: 1 header, 3 rows and 1 footer give 5 positions; position 4 is at least 3 + 1,
        // so it is a footer.
        if (position >= mList.size() + mHeaderCount) {
            type = ITEM_TYPE_FOOTER;
        } else {
            final VMISVideoInfo data = mList.get(position - mHeaderCount);
            // A null row, an empty template or an unlisted template falls back to type 0 and so
            // gets the plain header layout.
            if (data != null && !TextUtils.isEmpty(data.getTemplate())) {
                Template template = Template.getTemplate(data.getTemplate());
                switch (template) {
                    case VIDEO:
                    case MEDIA:
                        // VIDEO and MEDIA rows choose between two video layouts by style.
                        type = getVideoItemViewType(data);
                        return type;
                    case SVIDEO:
                    case SMEDIA:
                        type = ITEM_TYPE_SVIDEO;
                        return type;
                    case WATCH_POINT:
                        type = ITEM_TYPE_LAST_WATCH;
                        return type;
                    case DOWNLOAD:
                        type = ITEM_TYPE_DOWNLOAD;
                        return type;
                    case LOADING_MORE:
                        type = ITEM_TYPE_LOADING_MORE;
                        return type;
                    case NO_MORE_DATA:
                        type = ITEM_TYPE_NO_DATA;
                        return type;
                    case UPDATE:
                        type = ITEM_TYPE_UPDATE;
                        return type;
                    case PERDOWNLOADED:
                        type = ITEM_TYPE_PER_DOWNLOADED;
                        return type;
                    case PERDOWNLOADING:
                        type = ITEM_TYPE_PER_DOWNLOADING;
                        return type;
                    case DOWNLOADING_INFO:
                        type = ITEM_TYPE_PER_PAUSE;
                        return type;
                    case PNEWS:
                        type = ITEM_TYPE_PNEWS;
                        return type;
                    case VNEWS:
                        type = ITEM_TYPE_VNEWS;
                        return type;
                    default:
                        type = super.getItemViewType(position);
                }
            } else {
                type = super.getItemViewType(position);
            }
        }
        return type;
    }

    /**
     * Only the styles "TitTop" and "TitTopTag" get the old video layout; "TitBon", "TitBonTag" and
     * any other or null style get ITEM_TYPE_VIDEO.
     */
    private int getVideoItemViewType(final VMISVideoInfo data) {
        int type;
        if (!TextUtils.equals(data.getStyle(), "TitBon") && !TextUtils.equals(data.getStyle(), "TitBonTag")) {
            if (TextUtils.equals(data.getStyle(), "TitTop") || TextUtils.equals(data.getStyle(), "TitTopTag")) {
                type = ITEM_TYPE_OLD_VIDEO;
            } else {
                type = ITEM_TYPE_VIDEO;
            }
        } else {
            type = ITEM_TYPE_VIDEO;
        }

        return type;
    }

    @Override
    public void onViewDetachedFromWindow(CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView.getAnimation() != null) {
            holder.itemView.getAnimation().cancel();
        }
    }

    public void onDelete(int position) {
        lastPosition--;
        if(lastPosition <= 0){
            lastPosition = 0;
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer slots are counted even when the list is empty, so an empty list with
        // one header reports 1; a null list reports 0.
        return mList == null ? 0 : (mList.size() + mHeaderCount + mFooterCount);
    }

    /**
     * These flags are read only in onBindViewHolder, so the caller must notify the adapter for
     * rows already on screen to pick up a change.
     */
    public void setDownloadingEdit(boolean downloadingEdit) {
        this.downloadingEdit = downloadingEdit;
    }

    public void setDownloadedEdit(boolean downloadedEdit) {
        this.downloadedEdit = downloadedEdit;
    }

    public void setCommondEdit(boolean commonEdit) {
        this.commonEdit = commonEdit;
    }
}
