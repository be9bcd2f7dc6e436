/*
 * Shows VMISVideoInfo rows in a RecyclerView with pull-to-refresh and a loading view, and turns
 * row clicks into playback, sharing, likes, follows, deletes and page changes. onActivityCreated
 * reads the channel and page type from the arguments and runs the getParams and setFragmentTag
 * hooks. It then builds the CommonAdapter around mVideoInfoList and starts the first load. The
 * adapter draws from the same list object, so every change to mVideoInfoList needs an adapter
 * notify. Deletes and likes are posted as EntityEvent for other subscribers. A reselected tab
 * arrives as MainActivity.NotifyRefresh.
 */
package com.milavia.tv.vsmart.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.NewsDetailActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.CommonAdapter;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.inter.FSShareResultUtils;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.HotAppExposureUtil;
import com.milavia.tv.vsmart.utils.FSLikeUtils;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.NewsMorePopupWindow;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.funshion.share.DataUtil;
import com.funshion.share.ui.FSShareView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A list of VMISVideoInfo rows drawn by CommonAdapter. Subclasses (NewsFragment,
 * TopicNewsListFragment, ...) override the hooks; used as it is (newInstance with VIDEO_LIST) it is
 * a channel's plain video list: first page, pull to refresh, next page at the list end.
 */
public class CommonFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView through CommonFragment$$ViewBinder, and null before
     * that.
     */
    @BindView(R.id.com_fragment_loading)
    public VPlusLoadingView mLoadingView;

    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout mPtrLayout;

    @BindView(R.id.com_fragment_rv)
    public RecyclerView mRecyclerView;

    /**
     * The host activity as a Context, set in onActivityCreated.
     */
    protected Context mContext;
    /**
     * Set in onAttach only when the host is a MediaBaseFragmentActivity and nulled in onDetach, so
     * each use checks it for null.
     */
    protected MediaBaseFragmentActivity mActivity;
    protected String mPageChannelId;
    protected PageType mPageType;
    protected FragmentType mFragmentTag;
    protected VMISVideoInfo mTopicVideoInfo;
    /**
     * Follows setUserVisibleHint. endLoading and handleRefresh act only while it is true.
     */
    protected boolean mIsVisiable;
    /**
     * Shared by reference with mCommonAdapter.
     */
    protected List<VMISVideoInfo> mVideoInfoList = new ArrayList<>();
    protected CommonAdapter mCommonAdapter;
    protected LinearLayoutManager mLayoutManager;
    protected NewsMorePopupWindow morePopupWindow;

    // Paging of the plain video list.
    private int mPage = 1;
    /**
     * The type of the last request, which the loading view's retry repeats. mPage above is the
     * next page "up" asks for.
     */
    private String mLoadType;
    /**
     * Allows one request at a time: set before the call and cleared in both callbacks.
     */
    private boolean mIsLoading;

    public enum PageType {
        NEWS_LIST, VIDEO_LIST, TOPIC_LIST, TOPIC_COMMON, NEWS_TOPIC_LIST
    }

    public enum FragmentType {
        NEWS_LIST, NEWS_TOPIC_LIST, THEME, TOPIC, COLLECTION, HISTORY, SUBSCRIBE, MORE, SEARCH_RESULT
    }

    /**
     * Posted on EventBus about an item: type 1 = dropped from the channel's list, 2 = liked,
     * 3 = like removed.
     */
    public static class EntityEvent {
        /**
         * The channel of the list that posted the event.
         */
        public String channelId;
        public VMISVideoInfo entity;
        public int type;
    }

    /**
     * NEWS_LIST gives a NewsFragment, any other type a plain CommonFragment. The page type goes into
     * the arguments as "page_type".
     */
    public static Fragment newInstance(PageType pageType, Bundle args) {
        // NewsFragment extends this class, so it goes through the same setup. args must not be
        // null because page_type is put into it.
        CommonFragment fragment = pageType == PageType.NEWS_LIST ? new NewsFragment() : new CommonFragment();
        // Read back in onActivityCreated as mPageType.
        args.putSerializable("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null, which turns off playing, topic pages and the
        // refresh animation.
        if (context instanceof MediaBaseFragmentActivity) {
            mActivity = (MediaBaseFragmentActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        // Assigns the @BindView fields, which are used from onActivityCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, the channel id and page type stay null.
            mPageChannelId = bundle.getString("channel_id");
            mPageType = (PageType) bundle.getSerializable("page_type");
        }
        // The adapter keeps the fragment tag it is built with, so the tag is set first.
        getParams(bundle);
        setFragmentTag();
        // The adapter receives the list by reference and mIClickListener, so row clicks come back
        // to this fragment.
        mCommonAdapter = new CommonAdapter(this, mContext, mPageType, mIClickListener, mVideoInfoList, mFragmentTag);
        mLayoutManager = new LinearLayoutManager(mContext) {
            // Rows built in code (NewsPhotoView, NewsVideoView) carry no layout params: full width.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mCommonAdapter);
        // The hooks run after the adapter is set, so subclasses work with a ready list.
        initViews();
        initListener();
        // Registered here and unregistered in onDestroyView, tied to the view's lifetime.
        EventBus.getDefault().register(this);
        // The first load also shows the loading view (see getData).
        getData("first", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page resumed off screen does not report; only the visible one marks its channel as
        // shown.
        if (getUserVisibleHint()) {
            HotAppExposureUtil.getInstance().setFragmentShowed(mPageChannelId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisiable = isVisibleToUser;
        // The exposures CommonAdapter collects are sent for the channel shown.
        if (isVisibleToUser) {
            HotAppExposureUtil.getInstance().setFragmentShowed(mPageChannelId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subclass hook runs before EventBus is unregistered.
        onDestroyFragment();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    protected int getFragmentLayoutId() {
        return R.layout.layout_common_fragment;
    }

    /**
     * Hook for subclasses to read extra arguments; bundle may be null.
     */
    protected void getParams(Bundle bundle) {
    }

    /**
     * Hook for subclasses to set mFragmentTag. It runs before the adapter is built with the tag.
     */
    public void setFragmentTag() {
    }

    protected void initViews() {
    }

    protected void initListener() {
        // A pull is allowed only when the list can be pulled down at its top. The pull reloads
        // page 1 as "down".
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mActivity != null) {
                    mActivity.notifyStartAnimation();
                }
                getData("down", false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                    getData("up", false);
                }
            }
        });
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                // Repeats the type of the request that last ran.
                getData(mLoadType, false);
            }

            @Override
            public void option() {
            }
        });
    }

    /**
     * The plain video list: "first" and "down" load page 1 and replace the list, "up" appends the
     * next page.
     */
    protected void getData(String refreshType, boolean useCache) {
        // A call made while a request runs is dropped, not queued.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        mLoadType = refreshType;
        // Only "first" shows the full-page loading view; refreshes rely on the pull header.
        if ("first".equals(refreshType)) {
            mLoadingView.show(VPlusLoadingView.Type.LOADING);
        }
        // Example: after two loaded pages mPage is 3, so "up" asks for page 3 while "first" and
        // "down" ask for page 1.
        final int page = "up".equals(refreshType) ? mPage : 1;
        VMIS.instance().getVideoList(String.valueOf(page), mPageChannelId, refreshType, false, new FSFunc1() {
            @Override
            public Object call(Object entity) {
                // Runs on the response before onSuccess. An appended page drops items already
                // shown, compared with equals.
                if (page > 1) {
                    filterData(mVideoInfoList, ((VMISVideoDataList) entity).getVideos());
                }
                return entity;
            }
        }, new FSSubscriber<VMISVideoDataList>() {
            @Override
            public void onSuccess(VMISVideoDataList entity) {
                mIsLoading = false;
                endLoading();
                List<VMISVideoInfo> list = entity.getVideos();
                // An empty page leaves both the list and mPage unchanged, so the next "up" asks
                // for the same page again.
                if (list != null && !list.isEmpty()) {
                    if (page == 1) {
                        mVideoInfoList.clear();
                    }
                    mVideoInfoList.addAll(list);
                    // Set from the page just loaded, so any refresh resets paging to 2.
                    mPage = page + 1;
                }
                // The no-data view appears only when nothing at all is shown.
                mLoadingView.show(mVideoInfoList.isEmpty() ? VPlusLoadingView.Type.ERROR_NO_DATA : VPlusLoadingView.Type.GONE);
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Throwable error) {
                mIsLoading = false;
                endLoading();
                // With rows on screen a failure changes nothing visible. DataUtil's error code 1
                // picks the no-data view, and any other code picks the no-network view.
                if (mVideoInfoList.isEmpty()) {
                    mLoadingView.show(DataUtil.getErrorCode(error) == 1 ? VPlusLoadingView.Type.ERROR_NO_DATA : VPlusLoadingView.Type.ERROR_NO_NET);
                }
            }
        });
    }

    private void endLoading() {
        if (mPtrLayout != null) {
            // Ends the pull header whether or not a pull started this load.
            mPtrLayout.refreshComplete();
        }
        // Only the visible page stops the activity's refresh animation, which onRefreshBegin
        // starts.
        if (mActivity != null && mIsVisiable) {
            mActivity.clearRefreshAnimation();
        }
    }

    /**
     * Tapping the current channel tab again: the visible plain video list goes to the top and
     * refreshes.
     */
    @Subscribe
    public void handleRefresh(MainActivity.NotifyRefresh event) {
        // Only the visible plain video list reacts, and not during a refresh. autoRefresh runs
        // onRefreshBegin, which loads page 1 as "down".
        if (mPageType == PageType.VIDEO_LIST && mIsVisiable && mRecyclerView != null && !mPtrLayout.isRefreshing()) {
            mRecyclerView.scrollToPosition(0);
            mPtrLayout.autoRefresh();
        }
    }

    /**
     * Called after a row was taken out of mVideoInfoList (position pos in the list).
     */
    protected void onDeleteData(int pos, VMISVideoInfo deletedEntity) {
    }

    protected void onDestroyFragment() {
    }

    public void finish() {
        if (mActivity != null) {
            // The activity removes this fragment; a fragment without a MediaBaseFragmentActivity
            // host does nothing.
            mActivity.removeFragment(this);
        }
    }

    public PageType getPageType() {
        return mPageType;
    }

    public String getPageChannelId() {
        return mPageChannelId;
    }

    /**
     * Drops from incoming, in place, the items that current already holds.
     */
    protected void filterData(List<VMISVideoInfo> current, List<VMISVideoInfo> incoming) {
        if (current != null && incoming != null) {
            // Example: current [A, B] and incoming [B, C] leave incoming as [C]. incoming must be
            // modifiable.
            incoming.removeAll(current);
        }
    }

    /**
     * Removes every item of the template from mVideoInfoList; the caller notifies the adapter.
     */
    protected void removeItem(VMISVideoInfo.Template template) {
        Iterator<VMISVideoInfo> iterator = mVideoInfoList.iterator();
        while (iterator.hasNext()) {
            // Items are compared by the enum that getTemplate maps their template code to.
            if (template == VMISVideoInfo.Template.getTemplate(iterator.next().getTemplate())) {
                iterator.remove();
            }
        }
    }

    /**
     * True when the floating player is playing this item.
     */
    protected boolean isPlayingItemClick(VMISVideoInfo vmisVideoInfo) {
        if (mActivity == null || vmisVideoInfo == null) {
            return false;
        }
        // The player's media id is compared with the item's video_id, so the playing row is not
        // restarted.
        FSPlayView playView = mActivity.getFlyingViewScheduler().getmFlyingView();
        if (playView == null) {
            return false;
        }
        PlayData playData = playView.getmPlayData();
        return playData != null && playData.videoParam != null
                && TextUtils.equals(playData.videoParam.getMediaId(), vmisVideoInfo.getVideo_id());
    }

    /**
     * Reports a click on an item; the position is 1-based, 0 when the item is not in the list.
     */
    protected void reportClick(VMISVideoInfo vmisVideoInfo) {
        // Example: the third row gives "3", and an item not in the list gives "0".
        String pos = String.valueOf(mVideoInfoList.indexOf(vmisVideoInfo) + 1);
        // A topic id of "0" is reported with an empty topic, and the block id goes in its place.
        if (!TextUtils.equals(vmisVideoInfo.getTopic_id(), "0")) {
            STAT.instance().reportTopicClick("topic", vmisVideoInfo.getTopic_id(), vmisVideoInfo.getReportId(), pos,
                    vmisVideoInfo.getTemplate(), vmisVideoInfo.getStp(), vmisVideoInfo.getTopic_id(), "", mContext);
        } else {
            STAT.instance().reportTopicClick("topic", "", vmisVideoInfo.getReportId(), pos,
                    vmisVideoInfo.getTemplate(), vmisVideoInfo.getStp(), "", vmisVideoInfo.getBlock_id(), mContext);
        }
    }

    /**
     * Click code 1: a video plays in the floating player attached to its row; the last-watch row
     * goes to the top and refreshes.
     */
    protected void dealItemClick(View view, VMISVideoInfo entity, boolean isReport) {
        VMISVideoInfo.Template template = VMISVideoInfo.Template.getTemplate(entity.getTemplate());
        // Unknown templates and a fragment without an activity do nothing.
        if (template == null || mActivity == null) {
            return;
        }
        switch (template) {
            case WATCH_POINT:
                // Scrolls to the top and reloads page 1 as "down".
                mRecyclerView.smoothScrollToPosition(0);
                getData("down", false);
                break;
            case VIDEO:
            case MEDIA:
            case SVIDEO:
            case SMEDIA:
            case STOPIC:
            case VNEWS:
            case PERDOWNLOADED:
                // Clicking the row that is already playing does nothing, not even a report.
                if (isPlayingItemClick(entity)) {
                    return;
                }
                if (isReport) {
                    reportClick(entity);
                }
                int margin = 0;
                // Rows showing the top header get 52 dp taken off the status-bar part of the top
                // offset.
                if (entity.getInfo() != null && entity.getInfo().is_top_show()) {
                    margin = FSScreen.dip2px(mContext, 52);
                }
                // A video card plays over its picture.
                ImageView pic = view instanceof RadioView ? ((RadioView) view).radioPic : null;
                // Attaches to the card's picture when there is one, otherwise to the clicked view.
                // The offsets come from the status bar, the tab indicator bar and the bottom bar.
                mActivity.getFlyingViewScheduler().attachPlay(pic != null ? pic : view, mRecyclerView,
                        -(FSScreen.getStatusBarHeight(mContext) - margin + getResources().getDimensionPixelSize(R.dimen.navigation_tab_page_indicator_bar_height)),
                        getResources().getDimensionPixelSize(R.dimen.feature_bottom_height));
                Drawable drawable = null;
                if (pic != null && pic.getDrawable() != null) {
                    // A mutated copy of the picture's drawable, so the player can show it without
                    // changing the row's image.
                    drawable = pic.getDrawable().getConstantState().newDrawable().mutate();
                }
                // Playback gets the item and the picture, which is null when the row has none.
                mActivity.playData(entity, drawable);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the item out of the list (edit-mode delete, "not interested") and tells subscribers.
     */
    private void deleteItem(VMISVideoInfo vmisVideoInfo) {
        // Found with equals; an item no longer in the list is ignored.
        int pos = mVideoInfoList.indexOf(vmisVideoInfo);
        if (pos < 0) {
            return;
        }
        mVideoInfoList.remove(pos);
        // Adapter positions count header rows first. Example: with 1 header, list index 2 is
        // adapter row 3.
        mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount() + pos);
        // pos is the index the item had before removal.
        onDeleteData(pos, vmisVideoInfo);
        EntityEvent entityEvent = new EntityEvent();
        entityEvent.channelId = mPageChannelId;
        entityEvent.entity = vmisVideoInfo;
        entityEvent.type = 1;
        // Type 1 lets other lists of the channel drop the same item.
        EventBus.getDefault().post(entityEvent);
    }

    /**
     * Click code 3: toggles the like from its stored state; the EntityEvent (2 liked, 3 removed)
     * lets the lists store it and mark the item.
     */
    private void changePraise(View view, VMISVideoInfo vmisVideoInfo) {
        // The liked state comes from the local like table keyed by mis_vid, not from the item.
        boolean liked = FSDB.instance().getPersonLikeAPI().getLikeById(vmisVideoInfo.getMis_vid()) != null;
        if (liked) {
            FSLikeUtils.reportDelLikeState(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTemplate());
        } else {
            FSLikeUtils.reportLikeState(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTemplate());
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(liked ? R.drawable.mp_tool_praise_default : R.drawable.hot_video_has_praise);
        }
        EntityEvent entityEvent = new EntityEvent();
        entityEvent.channelId = mPageChannelId;
        entityEvent.entity = vmisVideoInfo;
        entityEvent.type = liked ? 3 : 2;
        EventBus.getDefault().post(entityEvent);
    }

    /**
     * Codes 7 and 8: follows or unfollows the item's topic; signed-out users go to login.
     */
    private void changeFollow(VMISVideoInfo vmisVideoInfo, int subscribe) {
        // Signed out: only the login screen opens, and no request is sent.
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(mContext);
        } else if (subscribe == 1) {
            FSFollowAPI.instance().removeFollow(vmisVideoInfo.getTopic_id());
        } else {
            FSFollowAPI.instance().addFollow(vmisVideoInfo.getTopic_id());
        }
    }

    private void openTopic(VMISVideoInfo vmisVideoInfo, PageType pageType) {
        if (mActivity != null) {
            mActivity.showFragment(vmisVideoInfo, pageType);
            // The player floats while the topic page covers the list.
            mActivity.getFlyingViewScheduler().setViewToFloatView();
        }
    }

    protected NewsMorePopupWindow.INewsMoreClick iNewsMoreClick = new NewsMorePopupWindow.INewsMoreClick() {
        @Override
        public void FollowClick(VMISVideoInfo vmisVideoInfo, View view) {
            // Goes through the click listener as code 7, so the login check and the follow toggle
            // apply.
            mIClickListener.onClick(view, vmisVideoInfo, 7);
            morePopupWindow.dismiss();
        }

        @Override
        public void NoInterestClick(VMISVideoInfo vmisVideoInfo) {
            STAT.instance().reportEvent("homevideo", "dislike", vmisVideoInfo.getTemplate(), "", vmisVideoInfo.getReportId(), mContext);
            // After the dislike report, the item is removed just as in an edit-mode delete.
            deleteItem(vmisVideoInfo);
            morePopupWindow.dismiss();
        }
    };

    /**
     * The rows' clicks. 1 play, 2 share, 3 like, 5 delete (edit mode), 7/8 follow (item / topic
     * header), 9 play page, 10 play page on its comments, 11/12 topic pages, 21 "more" popup,
     * 22/23 news detail, 24 news topic page.
     */
    protected IClickListener mIClickListener = new IClickListener() {
        @Override
        public void onClick(View view, VMISVideoInfo vmisVideoInfo, int clickType) {
            // Every code needs an item; a null item is ignored.
            if (vmisVideoInfo == null) {
                return;
            }
            switch (clickType) {
                case 1:
                    dealItemClick(view, vmisVideoInfo, true);
                    break;
                case 2:
                    // The share URL is set on the item before the popup is built with it.
                    vmisVideoInfo.setShare(DataUtil.getShareUrl(vmisVideoInfo));
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext, FSScreen.getScreenWidth(mContext),
                            mRecyclerView.getHeight(), vmisVideoInfo, FSShareView.ShareViewPlaceType.MEDIA_INNER,
                            FSShareResultUtils.getShareResultListener());
                    sharePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                    sharePopupWindow.showAtLocation(mRecyclerView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    break;
                case 3:
                    changePraise(view, vmisVideoInfo);
                    break;
                case 5:
                    deleteItem(vmisVideoInfo);
                    break;
                case 7:
                    // Code 7 uses the item's own subscribe flag. Code 8 uses its info header's
                    // flag, or 0 (follow) when there is no header.
                    changeFollow(vmisVideoInfo, vmisVideoInfo.getIs_subscribe());
                    break;
                case 8:
                    changeFollow(vmisVideoInfo, vmisVideoInfo.getInfo() == null ? 0 : vmisVideoInfo.getInfo().getIs_subscribe());
                    break;
                case 9:
                    reportClick(vmisVideoInfo);
                    VideoPlayActivity.start(mContext, vmisVideoInfo);
                    break;
                case 10:
                    VideoPlayActivity.start(mContext, vmisVideoInfo);
                    // A static flag set after start; the play page reads it to open on the
                    // comments.
                    VideoPlayActivity.isComeFromComment = true;
                    break;
                case 11:
                    openTopic(vmisVideoInfo, PageType.TOPIC_LIST);
                    break;
                case 12:
                    openTopic(vmisVideoInfo, PageType.TOPIC_COMMON);
                    break;
                case 21:
                    // Only one popup at a time: an open one is closed before a new one is made.
                    if (morePopupWindow != null && morePopupWindow.isShowing()) {
                        morePopupWindow.dismiss();
                    }
                    if (view instanceof ImageView && mContext instanceof Activity) {
                        // A popup is built only for an ImageView anchor in an Activity context;
                        // otherwise the old one is just closed.
                        morePopupWindow = new NewsMorePopupWindow((Activity) mContext, iNewsMoreClick, (ImageView) view);
                        morePopupWindow.setVmisVideoInfo(vmisVideoInfo);
                    }
                    break;
                case 22:
                case 23:
                    NewsDetailActivity.start(mContext, vmisVideoInfo);
                    break;
                case 24:
                    openTopic(vmisVideoInfo, PageType.NEWS_TOPIC_LIST);
                    break;
                default:
                    break;
            }
        }
    };
}
