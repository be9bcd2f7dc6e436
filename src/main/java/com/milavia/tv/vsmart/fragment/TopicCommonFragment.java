/*
 * Hosts a vertically scrolling list of recommendation blocks and routes the actions a list item
 * raises, such as play, share, praise, follow, collect, download, report and hide. These actions
 * go to the local database, stats, follow, download and player services. Subclasses supply the
 * layout, data loading and paging through the abstract hooks. This class binds the views, builds
 * the adapter over mVideoInfoList, and keeps the adapter in step when rows are removed. Setup runs
 * in onActivityCreated after onCreateView has bound the views, and onDestroy undoes the network
 * observer, scroll listener and EventBus registration made there.
 */
package com.milavia.tv.vsmart.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.NewsDetailActivity;
import com.milavia.tv.vsmart.activity.PersonCollectionActivity;
import com.milavia.tv.vsmart.activity.PersonDownloadActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.TopicCommonAdapter;
import com.milavia.tv.vsmart.download.PersonDownloadCtl;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.inter.FSShareResultUtils;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.play.FSStreamer;
import com.milavia.tv.vsmart.utils.DownloadDialogUtils;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.FSLikeUtils;
import com.milavia.tv.vsmart.utils.HotAppExposureUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.DownloadPopupWindow;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.NewsMorePopupWindow;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.SettingPopupWindow;
import com.milavia.tv.vsmart.widget.TopicView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.funshion.share.DataUtil;
import com.funshion.share.ui.FSShareView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Item actions arrive as numbered click types through IClickListener and as settings-popup
 * callbacks through ISettingListener; the bound view fields are null until onCreateView has run.
 */
public abstract class TopicCommonFragment extends Fragment implements SettingPopupWindow.ISettingListener {

    @BindView(R.id.common_fragment_root)
    public View root;

    @BindView(R.id.com_fragment_loading)
    public VPlusLoadingView mLoadingView;

    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout mPtrLayout;

    @BindView(R.id.com_fragment_rv)
    public RecyclerView mRecyclerView;

    @BindView(R.id.ic_to_top)
    public ImageView mIconTop;

    protected Context mContext;
    protected MediaBaseFragmentActivity mActivity;
    protected String mPageChannelId;
    protected PlayData mPlayData;
    /**
     * Passed to the adapter when it is built; every removal path below changes this list first and
     * then notifies the adapter with the same positions.
     */
    protected List<VMISRecommendListEntity> mVideoInfoList = new ArrayList<>();
    protected TopicCommonAdapter mCommonAdapter;
    protected LinearLayoutManager mLayoutManager;
    protected SettingPopupWindow mSettingPopupWindow;
    protected DownloadPopupWindow mDownloadPopupWindow;
    protected SharePopupWindow mSharePopupWindow;
    protected NewsMorePopupWindow morePopupWindow;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private FSNetObserver mFsNetObserver;
    /**
     * Set false by the first network notification, which is otherwise ignored; only later
     * notifications can trigger a reload.
     */
    private boolean isFirstRequest = true;
    private boolean mIsPraise = false;

    protected VMISVideoInfo mTopicVideoInfo;


    /**
     * The up-arrow shows only while scrolling up with the first visible row past this index, so a
     * first row of exactly 8 still hides it.
     */
    public final int MIN_SIZE_SHOW_TOP = 8;
    //自动请求下一页的最小个数
    public final int MIN_NUM_REQUEST_NEXT_PAGE = 4;
    public static final String REFRESH_TYPE_FIRST = "first";
    //下拉刷新
    public static final String REFRESH_TYPE_DOWN = "down";
    //上拉加载
    public static final String REFRESH_TYPE_UP = "up";
    private static final String TAG = TopicCommonFragment.class.getSimpleName();
    /**
     * If a subclass sets this before onActivityCreated reaches initRecyclerView, the adapter
     * receives it instead of mIClickListener.
     */
    protected IClickListener mSPClickListener;

    /**
     * Builds a RecommendFragment rather than this abstract type, and attaches args only when
     * non-null, so getArguments stays null otherwise and mPageChannelId stays unset.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment recommendFragment = new RecommendFragment();
        if (args != null) {
            recommendFragment.setArguments(args);
        }
        return recommendFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity and mPlayData stay null when the host is not a MediaBaseFragmentActivity; many
        // click paths below call through mActivity and need such a host.
        if (context instanceof MediaBaseFragmentActivity) {
            mActivity = (MediaBaseFragmentActivity) context;
            mPlayData = mActivity.getmPlayData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mPageChannelId = bundle.getString("channel_id");
        }
        // getParams is called even with a null bundle, so subclasses must accept null.
        getParams(bundle);
        // Order matters here: the adapter exists before getData asks for the first page with the
        // loading view shown, and the network observer and EventBus subscription start only after
        // that request.
        initRecyclerView();
        initViews();
        setFragmentTag();
        initListener();
        getData(REFRESH_TYPE_FIRST, true);
        initCommonListener();
        // Paired with the unregister in onDestroy; onDismissEvent is the subscriber this
        // registration delivers to.
        EventBus.getDefault().register(this);
    }

    private void initCommonListener() {
        mFsNetObserver = new FSNetObserver() {
            @Override
            public void notify(NetAction netAction) {
                if (isFirstRequest) {
                    isFirstRequest = false;
                } else {
                    // After the first notification, a reconnect reloads the first page only when
                    // the list is empty, then calls the onNetConnected hook whether or not a
                    // reload happened.
                    if (netAction.isAvailable() && mVideoInfoList != null) {
                        if (mVideoInfoList.isEmpty()) {
                            getData(REFRESH_TYPE_FIRST, true);
                        }
                        onNetConnected();
                    }
                }
            }
        };
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
    }

    protected void onNetConnected(){}

    public abstract void setFragmentTag();

    protected abstract void onDestroyFragment();

    protected abstract void initListener();

    protected abstract void getParams(Bundle bundle);

    protected abstract int getFragmentLayoutId();

    protected abstract void initViews();

    protected abstract void getData(String refreshType, boolean showLoading);


    /**
     * Callbacks from the more popup opened by click type 21; both close morePopupWindow when they
     * finish normally.
     */
    protected NewsMorePopupWindow.INewsMoreClick iNewsMoreClick=new NewsMorePopupWindow.INewsMoreClick() {
        @Override
        public void FollowClick(VMISVideoInfo vmisVideoInfo, View view) {
            // Follows reuse click type 7, so they get the same login check and follow toggle as a
            // follow button.
            mIClickListener.onClick(view, vmisVideoInfo, 7);
            morePopupWindow.dismiss();
        }

        @Override
        public void NoInterestClick(VMISVideoInfo vmisVideoInfo) {
            String blockId = vmisVideoInfo.getBlock_id();
            // Matches rows by block id and stops at the first match; an id found in no row leaves
            // pos at -1, and the tap then does nothing, not even closing the popup.
            int pos = -1;
            for (int i = 0; i < mVideoInfoList.size(); i++) {
                VMISRecommendListEntity entity = mVideoInfoList.get(i);
                if (entity.getBlockid().equals(blockId)) {
                    pos = i;
                    break;
                }
            }
            if (pos < 0) {
                return;
            }
            STAT.instance().reportEvent("homevideo", "dislike", vmisVideoInfo.getTemplate(), "", vmisVideoInfo.getReportId(), getContext());
            // If the hidden item is what the streamer is playing, the floating player is destroyed
            // and its dismiss view hidden before the row disappears.
            if (shoudStopPlay(vmisVideoInfo)) {
                mActivity.getFlyingViewScheduler().getmFlyingView().onDestroy();
                mActivity.getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
            }
            // The list shrinks before onDeleteData and the adapter calls, so they all see the new
            // size.
            mVideoInfoList.remove(pos);
            TopicCommonFragment.this.onDeleteData(pos, vmisVideoInfo);
            mCommonAdapter.onDelete(pos);
            // Adapter positions include header rows: with one header, removing row 2 notifies
            // position 3.
            mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount() + pos);
            // Rebinds the rows after the removed one so they pick up their new index. With 5 rows
            // and pos 2 the new size is 4, so 2 rows from 2 change. Removing the last row makes
            // pos equal the new size, which skips this.
            if (pos != mVideoInfoList.size()) {
                mCommonAdapter.notifyItemRangeChanged(pos, mVideoInfoList.size() - pos);
            }
            // Broadcasts the removed item on EventBus with type 1 and this page's channel id.
            CommonFragment.EntityEvent entityEvent = new CommonFragment.EntityEvent();
            entityEvent.channelId = mPageChannelId;
            entityEvent.entity = vmisVideoInfo;
            entityEvent.type = 1;
            EventBus.getDefault().post(entityEvent);
            morePopupWindow.dismiss();

        }
    };

    /**
     * Dispatches item clicks by clickType; a null item or an unlisted type does nothing.
     */
    protected IClickListener mIClickListener = new IClickListener() {
        @Override
        public void onClick(View view, VMISVideoInfo vmisVideoInfo, int clickType) {
            if (vmisVideoInfo == null) {
                return;
            }
            // Stamps this page's channel id onto the item before any case uses it.
            vmisVideoInfo.setChannelId(mPageChannelId);
            switch (clickType) {
                case 1:
                    dealItemClick(view, vmisVideoInfo);
                    break;
                case 2:
                    String shareUrl = DataUtil.getShareUrl(vmisVideoInfo);
                    vmisVideoInfo.setShare(shareUrl);
                    // The share sheet is sized to the full screen width and the list's current
                    // height, and is anchored at the bottom left of root.
                    mSharePopupWindow = new SharePopupWindow(mContext,
                            FSScreen.getScreenWidth(mContext), mRecyclerView.getHeight(),
                            vmisVideoInfo, FSShareView.ShareViewPlaceType.MEDIA_INNER, FSShareResultUtils.getShareResultListener());
                    mSharePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                    mSharePopupWindow.showAtLocation(root, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    break;
                case 3:
                    if (view instanceof ImageView) {
                        // Each praise click toggles the item's own stored like.
                        boolean isPraise = FSDB.instance().getPersonLikeAPI().getLikeById(vmisVideoInfo.getMis_vid()) == null;
                        setPraiseState((ImageView) view, isPraise, vmisVideoInfo);
                    }
                    break;
                case 4:
                    // Any open settings popup is closed first, so only one is on screen.
                    if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
                        mSettingPopupWindow.dismiss();
                        mSettingPopupWindow = null;
                    }
                    // Any host other than MainActivity is cast to PersonCollectionActivity, so
                    // this case needs one of the two.
                    if (mContext instanceof MainActivity) {
                        mSettingPopupWindow = new SettingPopupWindow((MainActivity) mContext, TopicCommonFragment.this);
                    } else {
                        mSettingPopupWindow = new SettingPopupWindow((PersonCollectionActivity) mContext, TopicCommonFragment.this);
                    }
                    mSettingPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                    mSettingPopupWindow.setVideoInfo(vmisVideoInfo);
                    mSettingPopupWindow.showAtLocation(root, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    break;
                case 7:
                    changeFollowState(vmisVideoInfo);
                    break;
                case 8:
                    changeTopicFollowState(vmisVideoInfo);
                    break;
                case 9:
                    reportClick(vmisVideoInfo);
                    VideoPlayActivity.start(mContext, vmisVideoInfo);
                    break;
                case 10:
                    STAT.instance().reportEvent("homevideo", "comment", "", "", "", mContext);
                    VideoPlayActivity.start(mContext, vmisVideoInfo);
                    VideoPlayActivity.isComeFromComment = true;
                    break;
                // Cases 11 and 12 differ only in the page type shown; both report a title click
                // and move the player into its floating view.
                case 11:{
                    reportTitleEvent(vmisVideoInfo);
                    mActivity.showFragment(vmisVideoInfo, CommonFragment.PageType.TOPIC_LIST);
                    mActivity.getFlyingViewScheduler().setViewToFloatView();
                    break;
                }
                case 12:{
                    reportTitleEvent(vmisVideoInfo);
                    mActivity.showFragment(vmisVideoInfo, CommonFragment.PageType.TOPIC_COMMON);
                    mActivity.getFlyingViewScheduler().setViewToFloatView();
                    break;
                }
                case 21:
                    // An open more popup is closed and replaced. The new one is built only when
                    // the tapped view is an ImageView, and the host is cast to MainActivity.
                    if (morePopupWindow != null && morePopupWindow.isShowing()) {
                        morePopupWindow.dismiss();
                        morePopupWindow = null;
                    }
                    if (view instanceof ImageView) {
                        morePopupWindow = new NewsMorePopupWindow((MainActivity) mContext, iNewsMoreClick, (ImageView) view);
                        morePopupWindow.setVmisVideoInfo(vmisVideoInfo);
                    }
                    break;
                // Types 22 and 23 both open the news detail screen.
                case 22:
                case 23:
                    NewsDetailActivity.start(mContext,vmisVideoInfo);
                    break;
                case 24:
                    mActivity.showFragment(vmisVideoInfo, CommonFragment.PageType.NEWS_TOPIC_LIST);
                    mActivity.getFlyingViewScheduler().setViewToFloatView();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Flips the icon and keeps the like report and the local like table in step. Adding stores a
     * full PersonLike built from the item, while removing deletes by mis_vid.
     */
    private void setPraiseState(ImageView view, boolean isPraise, VMISVideoInfo vmisVideoInfo) {
        mIsPraise = isPraise;
        if (isPraise) {
            view.setImageResource(R.drawable.hot_video_has_praise);

            FSLikeUtils.reportLikeState(vmisVideoInfo.getMis_vid(),vmisVideoInfo.getTemplate());
            FSDB.instance().getPersonLikeAPI().addNewLike(FSDataUtil.videoInfo2PersonLike(vmisVideoInfo));

        } else {
            view.setImageResource(R.drawable.mp_tool_praise_default);

            FSLikeUtils.reportDelLikeState(vmisVideoInfo.getMis_vid(),vmisVideoInfo.getTemplate());
            FSDB.instance().getPersonLikeAPI().deletePersonLike(vmisVideoInfo.getMis_vid());
        }
    }

    /**
     * Chooses by template. Watch point refreshes from the top without a loading view, and textlink
     * opens a topic list. The video-like templates start inline play, and other templates are
     * ignored.
     */
    private void dealItemClick(View view, VMISVideoInfo vmisVideoInfo) {
        switch (VMISVideoInfo.Template.getTemplate(vmisVideoInfo.getTemplate())) {
            case WATCH_POINT:
                mRecyclerView.smoothScrollToPosition(0);
                getData(REFRESH_TYPE_DOWN, false);
                break;
            case TEXTLINK:
                reportClick(vmisVideoInfo);
                mActivity.showFragment(vmisVideoInfo, CommonFragment.PageType.TOPIC_LIST);
                mActivity.getFlyingViewScheduler().setViewToFloatView();
                break;
            case TOPIC:
            case VIDEO:
            case MEDIA:
            case SVIDEO:
            case SMEDIA:
            case STOPIC:
            case VNEWS:
                // Tapping the item that is already playing does nothing, so playback is not
                // restarted.
                if (isPlayingItemClick(vmisVideoInfo)) {
                    return;
                }
                reportClick(vmisVideoInfo);
                // Items shown at top get a 52dp allowance, which shrinks the upward offset handed
                // to the player.
                int margin = 0;
                if (vmisVideoInfo.getInfo() != null && vmisVideoInfo.getInfo().is_top_show()) {
                    margin = FSScreen.dip2px(getContext(), 52);
                }
                // The top offset is -(statusBar - margin + indicatorBar). With a 60px status bar,
                // a 120px indicator bar and no margin it is -180; with a 156px margin it is -24.
                mActivity.getFlyingViewScheduler().attachPlay(view, mRecyclerView, -(FSScreen.getStatusBarHeight(getContext()) - margin + getResources().getDimensionPixelSize(R.dimen.navigation_tab_page_indicator_bar_height)), getResources().getDimensionPixelSize(R.dimen.feature_bottom_height));
                Drawable drawable = null;
                if (view instanceof RadioView) {
                    // The cover is copied through its constant state and mutated, so changes the
                    // player makes to it do not alter the image still shown in the list.
                    drawable = ((RadioView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                } else if (view instanceof TopicView) {
                    drawable = ((TopicView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                }
                FSLogcat.d("dev_tag", " CommonFragment playData");
                mActivity.playData(vmisVideoInfo, drawable);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a topic click with a 1-based block position, computed as indexOfVideo + 1; an item
     * in no block reports position 0.
     */
    private void reportClick(VMISVideoInfo vmisVideoInfo) {
        // A topic id of "0" counts as no topic, so the block id is sent in the topic id's slot
        // instead.
        if (!TextUtils.equals(vmisVideoInfo.getTopic_id(), "0")) {
            STAT.instance().reportTopicClick("topic", vmisVideoInfo.getTopic_id(), vmisVideoInfo.getReportId(), String.valueOf(indexOfVideo(vmisVideoInfo) + 1), vmisVideoInfo.getTemplate(),
                    vmisVideoInfo.getStp(), vmisVideoInfo.getTopic_id(), "", mContext);
        } else {
            STAT.instance().reportTopicClick("topic", "", vmisVideoInfo.getReportId(), String.valueOf(indexOfVideo(vmisVideoInfo) + 1), vmisVideoInfo.getTemplate(), vmisVideoInfo.getStp(),
                    "", vmisVideoInfo.getBlock_id(), mContext);
        }
    }

    /**
     * The position of the block whose videos hold the item, or -1.
     */
    private int indexOfVideo(VMISVideoInfo vmisVideoInfo) {
        // Uses List.contains, so matching follows VMISVideoInfo.equals, and the first block
        // holding the item wins.
        for (int i = 0; i < mVideoInfoList.size(); i++) {
            List<VMISVideoInfo> videos = mVideoInfoList.get(i).getVideos();
            if (videos != null && videos.contains(vmisVideoInfo)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断是否正在播放
     */
    protected boolean isPlayingItemClick(VMISVideoInfo vmisVideoInfo) {
        // Returns false when there is no floating player or no item. Otherwise it compares the
        // playing media id with the item's video id.
        FSPlayView playView = mActivity.getFlyingViewScheduler().getmFlyingView();
        if (playView == null || vmisVideoInfo == null) {
            return false;
        }
        PlayData playData = ((MediaBaseFragmentActivity) getActivity())
                .getFlyingViewScheduler().getmFlyingView().getmPlayData();
        if (playData != null && playData.videoParam != null && TextUtils.equals(playData.videoParam.getMediaId(),
                vmisVideoInfo.getVideo_id())) {
            return true;
        }
        return false;
    }

    @Override
    public void noInterest(VMISVideoInfo vmisVideoInfo) {
        // The row is the block holding the item, unlike the block id match in the popup callback.
        int pos = indexOfVideo(vmisVideoInfo);
        // Follows the same removal sequence as the popup's no-interest path, but has no popup to
        // dismiss.
        if (pos >= 0) {
            STAT.instance().reportEvent("homevideo", "dislike", vmisVideoInfo.getTemplate(), "", vmisVideoInfo.getReportId(), getContext());
            if (shoudStopPlay(vmisVideoInfo)) {
                mActivity.getFlyingViewScheduler().getmFlyingView().onDestroy();
                mActivity.getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
            }
            mVideoInfoList.remove(pos);
            TopicCommonFragment.this.onDeleteData(pos, vmisVideoInfo);
            mCommonAdapter.onDelete(pos);
            mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount() + pos);
            if (pos != mVideoInfoList.size()) {
                mCommonAdapter.notifyItemRangeChanged(pos, mVideoInfoList.size() - pos);
            }
            CommonFragment.EntityEvent entityEvent = new CommonFragment.EntityEvent();
            entityEvent.channelId = mPageChannelId;
            entityEvent.entity = vmisVideoInfo;
            entityEvent.type = 1;
            EventBus.getDefault().post(entityEvent);
        }
    }

    /**
     * 判断该视频是否正在播放
     */
    protected boolean shoudStopPlay(VMISVideoInfo vmisVideoInfo) {
        // True only when a media id is playing and equals the item's video id; a null playing id
        // never matches.
        if (FSStreamer.getInstance().getCurrentPlayMediaId() != null
                && TextUtils.equals(FSStreamer.getInstance().getCurrentPlayMediaId(), vmisVideoInfo.getVideo_id())) {
            return true;
        }
        return false;
    }

    /**
     * 判断item删除之后的回调，在Fragment处理数据
     */
    protected void onDeleteData(int pos, VMISVideoInfo vmisVideoInfo) {
        // Acts only on the personal pages. On the collection list it toggles the item's
        // collection, so a stored entry is deleted; on the history list it deletes the play
        // history entry. Other hosts keep their stored data.
        if (getActivity() instanceof PersonCollectionActivity) {
            if (((PersonCollectionActivity) getActivity()).getFragmentType() == PersonalFragment.PERSON_COLLECTION) {
                changeColectionState(vmisVideoInfo);
            }
            if (((PersonCollectionActivity) getActivity()).getFragmentType() == PersonalFragment.PERSON_HISTORY) {
                delHistoryInterest(vmisVideoInfo);
            }
        }

    }

    @Override
    public void report(VMISVideoInfo vmisVideoInfo) {
        // Reporting only sends a stat and shows a toast; the list is left unchanged.
        STAT.instance().reportEvent("homevideo", "report", vmisVideoInfo.getTemplate(), "", vmisVideoInfo.getReportId(), getContext());
        ToastUtil.show(mContext, R.string.reported);
    }

    public void reportTitleEvent(VMISVideoInfo vmisVideoInfo) {
        STAT.instance().reportEvent("homevideo", "topic_title_click", vmisVideoInfo.getTopic_id(), "", "", getContext());
    }

    @Override
    public void interest(VMISVideoInfo vmisVideoInfo) {
        changeLikeState(vmisVideoInfo);
    }

    public void changeLikeState(VMISVideoInfo vmisVideoInfo) {
        // Toggles by looking up a stored like for mis_vid. If one exists, the removal is reported
        // and the like deleted; otherwise a bare PersonLike holding only the id is added. The
        // item's praised flag follows, and only the add path sends the homevideo like event.
        PersonLike entity = FSDB.instance().getPersonLikeAPI().getLikeById(vmisVideoInfo.getMis_vid());
        if (entity != null) {

            FSLikeUtils.reportDelLikeState(vmisVideoInfo.getMis_vid(),vmisVideoInfo.getTemplate());

            if (vmisVideoInfo != null && vmisVideoInfo.getVideo_id().equals(vmisVideoInfo.getVideo_id())) {
                vmisVideoInfo.setPraised(false);
                FSDB.instance().getPersonLikeAPI().deletePersonLike(vmisVideoInfo.getMis_vid());
            }
        } else {
            STAT.instance().reportEvent("homevideo", "like", vmisVideoInfo.getTemplate(), "", vmisVideoInfo.getReportId(), getContext());

            FSLikeUtils.reportLikeState(vmisVideoInfo.getMis_vid(),vmisVideoInfo.getTemplate());
            if (vmisVideoInfo != null && vmisVideoInfo.getVideo_id().equals(vmisVideoInfo.getVideo_id())) {
                vmisVideoInfo.setPraised(true);
                PersonLike _like = new PersonLike();
                _like.setId(vmisVideoInfo.getMis_vid());
                FSDB.instance().getPersonLikeAPI().addNewLike(_like);
            }
        }
    }

    public void changeFollowState(VMISVideoInfo vmisVideoInfo) {
        // Logged-out users are sent to login, and a null item also leads to login.
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(mActivity);
        } else if (vmisVideoInfo != null) {
            STAT.instance().reportEvent("homevideo", "subscribe", "home", "", "", FSVPlusApp.mFSVPlusApp);
            // Subscription state comes from the item's own flag: 1 unfollows the topic and any
            // other value follows it.
            if (vmisVideoInfo.getIs_subscribe() == 1) {
                FSFollowAPI.instance().removeFollow(vmisVideoInfo.getTopic_id());
            } else {
                FSFollowAPI.instance().addFollow(vmisVideoInfo.getTopic_id());
            }
        } else {
            LoginActivity.start(mActivity);
        }
    }

    public void changeTopicFollowState(VMISVideoInfo vmisVideoInfo) {
        // Same toggle as changeFollowState, but it reads the flag from getInfo(), which must be
        // non-null here.
        if (vmisVideoInfo == null || !FSUser.getInstance().isLogin()) {
            LoginActivity.start(mActivity);
            return;
        }

        STAT.instance().reportEvent("homevideo", "subscribe", "home", "", "", FSVPlusApp.mFSVPlusApp);
        if (vmisVideoInfo.getInfo().getIs_subscribe() == 1) {
            FSFollowAPI.instance().removeFollow(vmisVideoInfo.getTopic_id());
        } else {
            FSFollowAPI.instance().addFollow(vmisVideoInfo.getTopic_id());
        }
    }

    @Override
    public void collection(VMISVideoInfo vmisVideoInfo) {

        // changeColectionState returns false when it removed a stored collection, so the branch
        // below runs only after an unsave.
        boolean result = changeColectionState(vmisVideoInfo);
        if (!result) {
            if (getActivity() instanceof PersonCollectionActivity) {
                // History pages keep the row. Elsewhere on the personal screen, the unsaved item's
                // block is removed with the usual adapter notifications.
                if(((PersonCollectionActivity) getActivity()).getFragmentType() == PersonalFragment.PERSON_HISTORY) {
                    return;
                }
                int pos = indexOfVideo(vmisVideoInfo);
                if (pos >= 0) {
                    if (shoudStopPlay(vmisVideoInfo)) {
                        mActivity.getFlyingViewScheduler().getmFlyingView().onDestroy();
                        mActivity.getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
                    }
                    mVideoInfoList.remove(pos);
                    // Uses the onDeleteCollData hook, which is empty here, rather than
                    // onDeleteData, whose collection branch would toggle the entry again.
                    onDeleteCollData(pos,vmisVideoInfo);
                    mCommonAdapter.onDelete(pos);
                    mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount() + pos);
                    if (pos != mVideoInfoList.size()) {
                        mCommonAdapter.notifyItemRangeChanged(pos, mVideoInfoList.size() - pos);
                    }
                }
            }
        }
    }

    /**
     * 个人中心取消收藏，列表删除item后的回调
     */
    protected void onDeleteCollData(int pos, VMISVideoInfo vmisVideoInfo) {

    }

    /**
     * Queues the chosen download, reports it, and then tells the user what the queue result means.
     */
    protected DownloadPopupWindow.IDownloadListener mIDownloadListener = new DownloadPopupWindow.IDownloadListener() {

        @Override
        public void download(VMISVideoInfo videoentity, long size, String definition, String language) {
            PersonDownloadCtl.PerDownloadCtlState state = PersonDownloadCtl.getInstance().addNewDownload(videoentity, size, definition, language);
            int pos = indexOfVideo(videoentity);
            // Position is 1-based, so an item in no block reports "0".
            STAT.instance().reportDownload(definition, "" + (pos + 1),"theme", videoentity.getReportId(), mContext);
            switch (state) {
                case SDCARD_LESS_100:
                    DownloadDialogUtils.showSdCardFullDialog(videoentity, mContext, mActivity, CommonFragment.FragmentType.TOPIC);
                    break;
                case SDCARD_LESS_256:
                    // The low-space warning shows once. The preference then makes later low-space
                    // adds show the normal queued toast.
                    if (!FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_LESS_256)) {
                        Toast.makeText(mContext, getResources().getString(R.string.downloading_size_left_256), Toast.LENGTH_SHORT).show();
                        FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_LESS_256, true);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_video_add_download), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case NET_ERROR:
                    // On mobile data, the wifi-only preference picks between a dialog and a toast;
                    // on any other network type, the no-network dialog appears.
                    if (FSDevice.Network.getType(FSVPlusApp.mFSVPlusApp.getApplicationContext()) == FSDevice.Network.Type.MOBILE) {
                        if (FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI)) {
                            DownloadDialogUtils.showNotWifiDialog(mContext, mActivity);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_video_add_mobil), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DownloadDialogUtils.showNotNetDialog(mContext);
                    }
                    break;
                case STARTED:
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_video_add_download), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void start() {
            // Opens the download list screen from the popup.
            PersonDownloadActivity.start(mActivity, CommonFragment.FragmentType.TOPIC);
        }
    };

    @Override
    public void download(VMISVideoInfo vmisVideoInfo) {
        // Replaces any open download popup, so only one is shown.
        if (mDownloadPopupWindow != null && mDownloadPopupWindow.isShowing()) {
            mDownloadPopupWindow.dismiss();
            mDownloadPopupWindow = null;
        }
        if (mContext instanceof MainActivity) {
            mDownloadPopupWindow = new DownloadPopupWindow((MainActivity) mContext, mIDownloadListener);
        } else if (mContext instanceof PersonCollectionActivity) {
            mDownloadPopupWindow = new DownloadPopupWindow((PersonCollectionActivity) mContext, mIDownloadListener);
        } else {
            // Any host that is neither MainActivity nor PersonCollectionActivity is cast to
            // PersonDownloadActivity.
            mDownloadPopupWindow = new DownloadPopupWindow((PersonDownloadActivity) mContext, mIDownloadListener);
        }
        mDownloadPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mDownloadPopupWindow.setVideoInfo(vmisVideoInfo);
        mDownloadPopupWindow.showAtLocation(root, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Toggles the collection row keyed by mis_vid and title, returning true when it added one and
     * false when it removed one.
     */
    public boolean changeColectionState(VMISVideoInfo vmisVideoInfo) {
        boolean result = false;
        MyCollection entity = FSDB.instance().getMyCollectionAPI().getMyCollection(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTitle());
        if (entity != null) {
            FSDB.instance().getMyCollectionAPI().deleteMyCollection(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTitle());
            // On the personal collection page, an open settings popup is closed 300 ms after the
            // entry is deleted.
            if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing() && getActivity() instanceof PersonCollectionActivity && ((PersonCollectionActivity) getActivity()).getFragmentType() == PersonalFragment.PERSON_COLLECTION) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSettingPopupWindow.dismiss();
                    }
                }, 300);
            }
            result = false;
        } else {
            MyCollection myCollection = FSDataUtil.videoInfoToCollection(vmisVideoInfo);
            FSDB.instance().getMyCollectionAPI().addMyCollection(myCollection);
            result = true;
        }
        return result;
    }

    public void delHistoryInterest(VMISVideoInfo vmisVideoInfo) {
        // Deletes the play history row matched by mis_vid and title.
        FSDB.instance().getPlayHistoryAPI().deletePlayHistory(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTitle());
    }

    @OnClick(R.id.ic_to_top)
    public void onClick(View view) {
        STAT.instance().reportEvent("suspend","Backtop","","","",mContext);
        // Smooth scrolling is used only when the last fully visible row is below 40. For example,
        // at 25 it animates, while at 60 the list jumps straight to the top.
        if (mLayoutManager.findLastCompletelyVisibleItemPosition() < 40) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            mRecyclerView.scrollToPosition(0);
        }
        // Also moves the player into its floating view.
        mActivity.getFlyingViewScheduler().setViewToFloatView();
    }

    private void initRecyclerView() {
        IClickListener iClickListener;
        // A subclass listener, when set, takes over all item clicks from mIClickListener.
        if (mSPClickListener != null) {
            iClickListener = mSPClickListener;
        } else {
            iClickListener = mIClickListener;
        }
        mCommonAdapter = new TopicCommonAdapter(this, mContext, iClickListener, mVideoInfoList);
        mRecyclerView.setAdapter(mCommonAdapter);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skips all work once the host is gone or finishing, so Glide.with is not called
                // on a finishing activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Image loading pauses while the user drags and resumes when the list comes to
                    // rest; the settling state leaves it as it is.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(mContext).resumeRequests();
                    } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        Glide.with(mContext).pauseRequests();
                    }
                    FSLogcat.d(TAG, "onscrollState:" + newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currentVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                // Shows the up-arrow only when scrolling up (dy < 0) with the first visible row
                // beyond 8. A first row of 12 with dy -5 shows it, and any downward or zero scroll
                // hides it.
                if (dy < 0 && currentVisiblePosition > MIN_SIZE_SHOW_TOP) {
                    mIconTop.setVisibility(View.VISIBLE);
                } else {
                    mIconTop.setVisibility(View.GONE);
                }
                FSLogcat.d(TAG, "onscroll:" + recyclerView.getScrollState());
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Closes the settings and download popups when the host posts NotifyDismiss, but keeps the
     * popup fields set.
     */
    @Subscribe
    public void onDismissEvent(MediaBaseFragmentActivity.NotifyDismiss notifyDismiss) {
        if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
            mSettingPopupWindow.dismiss();
        }
        if (mDownloadPopupWindow != null && mDownloadPopupWindow.isShowing()) {
            mDownloadPopupWindow.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        // Fills the @BindView fields and the to-top click through the generated ViewBinder; this
        // must happen before onActivityCreated uses the views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposure is recorded on resume only when this page is the visible one;
        // setUserVisibleHint records it when the page becomes visible.
        boolean isVisibleToUser = getUserVisibleHint();
        if (isVisibleToUser) {
            HotAppExposureUtil.getInstance().setFragmentShowed(mPageChannelId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page leaving view stops any fling. The null check covers hints that arrive before
        // onCreateView.
        if (!isVisibleToUser && mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
        if (isVisibleToUser) {
            HotAppExposureUtil.getInstance().setFragmentShowed(mPageChannelId);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the list and removes the scroll listener and network observer added during setup.
        // The subclass cleanup hook runs after that, and EventBus unregisters last.
        mVideoInfoList.clear();
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }

        if (mFsNetObserver != null) {
            FSNetMonitor.getInstance().delObserver(mFsNetObserver);
        }
        onDestroyFragment();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 移除特定item
     * @param template 要移除的item的模板
     */
    protected void removeItem(VMISRecommendListEntity.Template template) {
        if (template == null) {
            return;
        }

        // Removes every block whose style maps to the template; the adapter is not notified here,
        // so callers must refresh it.
        Iterator<VMISRecommendListEntity> sIterator = mVideoInfoList.iterator();
        while (sIterator.hasNext()) {
            VMISRecommendListEntity video = sIterator.next();
            if (template.equals(VMISRecommendListEntity.Template.getTemplate(video.getBlock_style()))) {
                sIterator.remove();
            }
        }
    }

    /**
     * 过滤模板或类型无效、或没有视频的item
     */
    protected void filterData(List<VMISRecommendListEntity> target) {
        // Drops blocks with an invalid style, then those with an invalid type, then those with no
        // videos.
        if(target == null || target.isEmpty()) {
            return;
        }

        Iterator<VMISRecommendListEntity> iterator = target.iterator();
        while (iterator.hasNext()) {
            VMISRecommendListEntity video = iterator.next();
            if (!VMISRecommendListEntity.Template.isValidTemplate(video.getBlock_style())) {
                iterator.remove();
            } else if (!VMISRecommendListEntity.Template.isValidType(video.getType())) {
                iterator.remove();
            } else if (video.getVideos().size() == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mActivity makes finish() do nothing once detached.
        this.mActivity = null;
    }

    public void finish() {
        if (this.mActivity != null) {
            this.mActivity.removeFragment(this);
        }
    }


    public String getPageChannelId() {
        return mPageChannelId;
    }
}
