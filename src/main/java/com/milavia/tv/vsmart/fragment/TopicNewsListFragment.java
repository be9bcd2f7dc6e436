/*
 * Shows one topic's page: a topic header above a paged list of its videos that can be played
 * inline, followed, shared and liked. getData fetches the topic info, fills the header, title and
 * follow label, and then calls getVideos with "first" on both success and failure. getVideos pages
 * through the list, sharing mCurrentPage, mCurrentDataSize, mCurrentDataTotalSize and
 * isRequestingData as paging state. A scroll listener requests the next page when the last row
 * becomes fully visible. Follow and like changes arrive as EventBus events that update mTopic and
 * the list rows; the list, adapter, layout manager and loading views are inherited.
 */
package com.milavia.tv.vsmart.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfoFactory;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.TopicActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.flyingview.FlyingViewScheduler;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.FSPageReporter;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.TopicView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicNewsListFragment extends CommonFragment {
    public final static String TYPE_AUTO = "auto";
    /**
     * Static, so it is shared by every instance; onActivityCreated resets it to TYPE_AUTO, and
     * getVideos sends it as the list type.
     */
    public static String currentType = TYPE_AUTO;
    public static final String TAG = "TopicNewsListFragment";
    @BindView(R.id.title_layout)
    public RelativeLayout topLayout;
    @BindView(R.id.content)
    public View content;
    @BindView(R.id.topic_back)
    Button topicBack;
    @BindView(R.id.topic_title_text)
    TextView topicTitleText;
    @BindView(R.id.tv_follow)
    TextView follow;
    @BindView(R.id.loading)
    VPlusLoadingView mTopicLoadingView;
    protected String mTopicId;
    /**
     * Null until a getTopicData callback sets it, from the server or built locally; onShare,
     * follow and onTopicFollowStateChanged read it without a null check, so they require that
     * callback to have run.
     */
    private Topic mTopic;
    private FlyingViewScheduler mFlyingViewScheduler;
    /**
     * Next page to request, starting at 1; showData advances it only after a page that returned
     * rows.
     */
    private int mCurrentPage = 1;
    /**
     * Sum of the sz values of all pages received since the last "first" load.
     */
    private int mCurrentDataSize = 0;
    /**
     * Total reported by the latest response; getVideos stops paging once mCurrentDataSize reaches
     * it.
     */
    private int mCurrentDataTotalSize = 0;
    /**
     * True from the start of a getVideos request until its success or failure callback, so
     * overlapping requests are rejected.
     */
    private boolean isRequestingData;
    /**
     * Type of the last accepted getVideos request, "first" or "up"; the callbacks read it to
     * decide whether to clear the list or show errors, and both retry listeners pass it on.
     */
    private String mRefreshType;
    private ObjectAnimator objectAnimator;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_friend_topic_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each activity creation resets the shared list type to auto.
        currentType = TYPE_AUTO;
    }

    @Override
    protected void initViews() {
        // Without an adapter the fragment removes itself. Otherwise one header row is reserved for
        // the topic that setHeaderData fills in later.
        if (mCommonAdapter == null) {
            mActivity.removeFragment(this);
        } else {
            mCommonAdapter.setHeaderCount(1);
            if (getActivity() instanceof MediaBaseFragmentActivity) {
                mFlyingViewScheduler = ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler();
            }
            // Relies on mTopicVideoInfo being set; getParams finishes the fragment when it is
            // missing.
            new FSPageReporter().repotrPage("topic_hot", mTopicVideoInfo.getTopic_id(), mContext);
            ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().setAttacherMode(FlyingViewScheduler.ATTACHER_MODE_TOP_BORDER);
        }
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh never starts because checkCanDoRefresh always returns false; mPtrLayout
        // is used here only for refreshComplete calls.
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

        // mLoadingView covers the video list, so its retry reloads videos. mTopicLoadingView
        // covers the topic fetch, so its retry reruns getData, which ignores the type and
        // refetches the topic and then the first page.
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getVideos(mRefreshType, false);
            }

            @Override
            public void option() {

            }
        });

        mTopicLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getData(mRefreshType, false);
            }

            @Override
            public void option() {

            }
        });
        RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
            // Last end position that triggered a load, so settling again at the same position does
            // not request again.
            int mLastRequestPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles. For example, with 21 rows (header plus 20),
                // fully showing position 20 requests a page once. Stopping at 20 again does
                // nothing until new rows move the end to, say, 40.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    FSLogcat.d(TAG, "manager.count" + totalItemCount + "--mVideoInfoList.size =" + mVideoInfoList.size() +
                            " lastVisiblePosition=" + lastVisiblePosition);
                    if (mLastRequestPosition != lastVisiblePosition) {
                        if (lastVisiblePosition == totalItemCount - 1) {
                            mLastRequestPosition = lastVisiblePosition;
                            getVideos("up", false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title bar appears once the list, moving up, passes the topic background
                // height, and hides when moving down above that height; getScrollYDistance
                // supplies the offset.
                if (dy > 0) { //上滑
                    if (getScrollYDistance() >= mContext.getResources().getDimension(R.dimen.topic_background_height)) {
                        topLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (dy < 0) { //下滑
                    if (getScrollYDistance() < mContext.getResources().getDimension(R.dimen.topic_background_height)) {
                        topLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @OnClick(R.id.ic_to_top)
    public void onTop(View v) {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @OnClick(R.id.topic_back)
    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.topic_share_bt)
    public void onShare(View view) {
        // Packs the topic's id, name, icon and follow state into a VMISVideoInfo and hands it to
        // the click listener with 2 as the third argument; this requires mTopic to be loaded.
        if (mIClickListener != null) {
            VMISVideoInfo info = new VMISVideoInfo();
            info.setTopic_id(mTopic.getId());
            info.setTitle(mTopic.getName());
            info.setStill(mTopic.getIcon());
            VMISVideoInfo.VMISRecVideoInfo recVideoInfo = new VMISVideoInfo.VMISRecVideoInfo();
            recVideoInfo.setIs_subscribe(mTopic.getIs_subscribe());
            info.setInfo(recVideoInfo);
            mIClickListener.onClick(null, info, 2);
        }
    }

    @OnClick(R.id.tv_follow)
    public void follow() {
        // Logged-out users go to login. Otherwise is_subscribe picks the action: 1 removes the
        // follow, anything else adds it. This method changes neither mTopic nor the label;
        // onTopicFollowStateChanged does that.
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(mActivity);
        } else {
            STAT.instance().reportEvent("homevideo", "subscribe", "topic", "", "", FSVPlusApp.mFSVPlusApp);
            if (mTopic.getIs_subscribe() == 1) {
                FSFollowAPI.instance().removeFollow(mTopic.getId());
            } else {
                FSFollowAPI.instance().addFollow(mTopic.getId());
            }
        }
    }

    /**
     * Marks a type tab with darker text and an underline drawable below it; setTextViewUnselected
     * reverses both.
     */
    private void setTypeButtonSelected(TextView textView) {
        textView.setTextColor(Color.parseColor("#333333"));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.topic_load_type_underline);
        drawable.setBounds(5, 5, 5, 5);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }

    private void setTextViewUnselected(TextView textView) {
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    protected void getParams(Bundle bundle) {
        // Cleared first, so a missing bundle, or any exception while reading it such as a failed
        // cast, leaves it null and the fragment finishes below.
        mTopicVideoInfo = null;
        try {
            if (bundle != null) {
                mTopicVideoInfo = (VMISVideoInfo) bundle.getSerializable("video_entity");
                if (bundle.containsKey("topic_id")) {
                    mTopicId = bundle.getString("topic_id");
                    ToastUtil.show(mTopicId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //判断字段
        if (mTopicVideoInfo == null) {
            ToastUtil.show(mContext, "param is null, retry again");
            finish();
        }
    }

    @Subscribe
    public void onTopicFollowStateChanged(FSFollowAPI.FSFollowStateNotify fsFollowStateNotify) {
        // Only a matching topic id changes is_subscribe, but the header and label are refreshed
        // for every notification.
        if (TextUtils.equals(mTopic.getId(), fsFollowStateNotify.getTopicId())) {
            if (fsFollowStateNotify.isFollow()) {
                mTopic.setIs_subscribe(1);
            } else {
                mTopic.setIs_subscribe(0);
            }
        }
        mCommonAdapter.setHeaderData(mTopic);
        mCommonAdapter.notifyDataSetChanged();

        if (mTopic.getIs_subscribe() == 1) {
            follow.setText(mContext.getResources().getString(R.string.followed));
        } else {
            follow.setText(mContext.getResources().getString(R.string.add_follow));
        }
    }

    @Override
    protected void getData(String refreshType, boolean useCache) {
        // Both arguments are ignored; every reload starts from the topic info.
        getTopicData();
    }

    private void getTopicData() {
        // uid stays null for logged-out users and is sent that way.
        String uid = null;
        FSUserInfoEntity infoEntity = FSUser.getInstance().getUserInfo();
        if (infoEntity != null) {
            uid = infoEntity.getUser_id();
        }
        mTopicLoadingView.show(VPlusLoadingView.Type.LOADING_DIALOG);
        VMIS.instance().getTopicInfo(mTopicVideoInfo.getTopic_id(), uid, new FSSubscriber<Topic>() {
            @Override
            public void onSuccess(Topic entity) {
                // Loading rows only start once the topic has arrived, because getVideos is called
                // at the end of this callback.
                mTopicLoadingView.show(VPlusLoadingView.Type.GONE);
                mTopic = entity;
                mCommonAdapter.setHeaderData(mTopic);

                if (mTopic.getIs_subscribe() == 1) {
                    follow.setText(mContext.getResources().getString(R.string.followed));
                } else {
                    follow.setText(mContext.getResources().getString(R.string.add_follow));
                }
                setTopicTitle();
                getVideos("first", false);
            }

            @Override
            public void onFailed(Throwable e) {
                mTopicLoadingView.show(VPlusLoadingView.Type.GONE);
                // On failure a Topic is built locally from the id and name in mTopicVideoInfo,
                // with block style "common", so the header and paging still work. Unlike the
                // success path, setTopicTitle is not called here.
                mTopic = new Topic();
                mTopic.setId(mTopicVideoInfo.getTopic_id());
                mTopic.setName(mTopicVideoInfo.getTopic_name());
                mTopic.setBlock_style("common");
                mCommonAdapter.setHeaderData(mTopic);
                if (mTopic.getIs_subscribe() == 1) {
                    follow.setText(mContext.getResources().getString(R.string.followed));
                } else {
                    follow.setText(mContext.getResources().getString(R.string.add_follow));
                }
                getVideos("first", false);
            }

        });
    }

    private void setTopicTitle() {
        // The bar shows when the list has more than two rows, is empty, or paging is past page 1.
        // For example, two rows on page 1 hide it, while an empty list at first load shows it.
        if (mVideoInfoList.size() > 2 || mVideoInfoList.size() == 0 || mCurrentPage > 1) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
        // Falls back to the passed video's title when no topic is loaded.
        if (mTopic != null) {
            topicTitleText.setText(mTopic.getName());
        } else {
            topicTitleText.setText(mTopicVideoInfo.getTitle());
        }
    }

    protected void getVideos(String refreshType, boolean useCache) {
        // Skip the call while a request is in flight, or once the loaded count has reached the
        // server total. The `mCurrentDataSize != 0` term lets the very first call through when
        // both counts are still 0. For example, with total 30 and 30 loaded it returns; with 0 and
        // 0 it proceeds. A "first" load starts paging again from page 1.
        if ("first".equals(refreshType) && !isRequestingData) {
            mCurrentPage = 1;
            mCurrentDataSize = 0;
        }
        if (isRequestingData || (mCurrentDataSize >= mCurrentDataTotalSize && mCurrentDataSize != 0)) {
            return;
        }

        // These are set only after the guard, so a rejected call keeps the previous type and flag.
        mRefreshType = refreshType;
        isRequestingData = true;
        if ("first".equals(mRefreshType)) {
            mLoadingView.show(VPlusLoadingView.Type.LOADING_DIALOG);
        }

        // The FSFunc1 stamps every returned video with this topic's id and returns the same entity
        // for the subscriber.
        VMIS.instance().getTopicList(mTopicVideoInfo.getTopic_id(), String.valueOf(mCurrentPage), currentType, new FSFunc1() {
            @Override
            public Object call(Object o) {
                VMISVideoDataList entity = (VMISVideoDataList) o;
                List<VMISVideoInfo> list = entity.getVideos();
                if (list != null) {
                    for (VMISVideoInfo info : list) {
                        info.setTopic_id(mTopicVideoInfo.getTopic_id());
                    }
                }
                return entity;
            }
        }, new FSSubscriber<VMISVideoDataList>() {
                    @Override
                    public void onSuccess(VMISVideoDataList entity) {
                        // A first load clears the old rows only when its response arrives, so they
                        // stay until then.
                        if (TextUtils.equals("first", mRefreshType)) {
                            mVideoInfoList.clear();
                            mCommonAdapter.notifyDataSetChanged();
                        }
                        isRequestingData = false;
                        mPtrLayout.refreshComplete();
                        List<VMISVideoInfo> list = entity.getVideos();
                        // total and sz arrive as strings. With total 45 and pages of 20,
                        // mCurrentDataSize goes 20, 40, 45, and the third page ends paging.
                        mCurrentDataTotalSize = Integer.parseInt(entity.getTotal());
                        mCurrentDataSize += Integer.parseInt(entity.getSz());
                        filterData(mVideoInfoList, list);

                        if (list != null && !list.isEmpty()) {
                            showData(list);
                        } else {
                            showNoData();
                        }
                        mCommonAdapter.notifyDataSetChanged();
                        ((MediaBaseFragmentActivity) getActivity()).notifyFlyingViewDataSetChanged();
                    }

                @Override
                public void onFailed(Throwable e) {
                    // The loading-more row is removed so the list does not end in a spinner. Only
                    // a failed first load shows the no-network error; a failed later page just
                    // clears the busy flag.
                    removeItem(VMISVideoInfo.Template.LOADING_MORE);
                    mCommonAdapter.notifyDataSetChanged();
                    mPtrLayout.refreshComplete();
                    mLoadingView.show(VPlusLoadingView.Type.GONE);
                    if ("first".equals(mRefreshType)) {
                        onLoadingError(VPlusLoadingView.Type.ERROR_NO_NET);
                    }
                    isRequestingData = false;
                    FSLogcat.e(TAG, e.getMessage());
                }
        });
    }

    private void showData(List<VMISVideoInfo> list) {
        // The first page hides the title bar; the scroll listener shows it again past the
        // background height.
        if (mCurrentPage == 1) {
            topLayout.setVisibility(View.GONE);
        }
        // Advances only when rows arrived, so after an empty page the same page number is asked
        // for next.
        mCurrentPage++;
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        mLoadingView.show(VPlusLoadingView.Type.GONE);
        follow.setVisibility(View.VISIBLE);
        mVideoInfoList.addAll(list);
        // At 40 of 45 a loading-more row is appended. At 45 of 45 a no-data row is appended
        // instead, and from then on getVideos returns early.
        if (mCurrentDataSize < mCurrentDataTotalSize) { //添加loading item
            VMISVideoInfo loadMore = VMISVideoInfoFactory.getLoadMoreInfo();
            loadMore.setTitle(getString(R.string.loading));
            mVideoInfoList.add(loadMore);
        } else {  //添加更新时间 item
            String hint = mContext.getString(R.string.no_data);
            VMISVideoInfo updateHint = VMISVideoInfoFactory.getNoDataUpdateInfo();
            updateHint.setTitle(hint);
            mVideoInfoList.add(updateHint);
        }

    }

    private void showNoData() {
        // Both marker rows are cleared first. For a first load, an empty list shows the no-data
        // error and a non-empty one only a toast. For an "up" load with more than one row, a
        // no-data row is appended unless the last row already is one.
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        removeItem(VMISVideoInfo.Template.NO_MORE_DATA);
        if ("first".equals(mRefreshType)) {
            if (mVideoInfoList.isEmpty()) {
                onLoadingError(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {
                ToastUtil.show(mContext, R.string.no_data);
            }
        }
        if ("up".equals(mRefreshType)) {
            int size = mVideoInfoList.size();
            if (size > 1) {
                VMISVideoInfo lastEntity = mVideoInfoList.get(size - 1);
                if (!VMISVideoInfo.Template.getTemplate(lastEntity.getTemplate()).equals(VMISVideoInfo.Template.NO_MORE_DATA)) {
                    String hint = mContext.getString(R.string.no_data);
                    VMISVideoInfo updateHint = VMISVideoInfoFactory.getNoDataUpdateInfo();
                    updateHint.setTitle(hint);
                    mVideoInfoList.add(updateHint);
                }

            }
        }
    }


    @Override
    protected void onDestroyFragment() {
        ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().setViewToFloatView();
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    /**
     * 获取recyclerview滑动的距离
     */
    public int getScrollYDistance() {
        // Estimates the offset as position times the first visible row's height minus its top. For
        // example, position 3, height 200 and top -50 give 650. It requires a LinearLayoutManager
        // and a visible child.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return position * itemHeight - firstVisiableChildView.getTop();
    }

    @Subscribe
    public void handleEvent(EntityEvent event) {
        // Type 2 stores a like for the video id in the local PersonLike store and marks the row
        // praised; type 3 deletes the like and clears the flag. indexOf finds a row only if it
        // equals the event's entity, and other types are ignored.
        if (event == null || event.entity == null) {
            return;
        }
        VMISVideoInfo entity = event.entity;
        switch (event.type) {
            case 2: // 收藏到本地图库, 更新本地item为已收藏状态
                PersonLike like = new PersonLike();
                like.setId(entity.getMis_vid());
                FSDB.instance().getPersonLikeAPI().addNewLike(like);
                int index = mVideoInfoList.indexOf(entity);
                if (index >= 0) {
                    mVideoInfoList.get(index).setPraised(true);
                }
                break;
            case 3: // 取消收藏到本地图库，更新本地item为未收藏状态
                FSDB.instance().getPersonLikeAPI().deletePersonLike(entity.getMis_vid());
                int dIndex = mVideoInfoList.indexOf(entity);
                if (dIndex >= 0) {
                    mVideoInfoList.get(dIndex).setPraised(false);
                }
                break;
        }
    }

    @Override
    protected void onDeleteData(int pos, VMISVideoInfo deletedEntity) {
        // Playback moves to the floating view before rows shift.
        if (mFlyingViewScheduler != null){
            mFlyingViewScheduler.setViewToFloatView();
        }
        // The bar hides when the list is near the top or has two or fewer rows left.
        if (mLayoutManager.findFirstVisibleItemPosition() <= 2 || mVideoInfoList.size() <= 2) {
            topLayout.setVisibility(View.GONE);
        }
        // Closes the topic when the list is empty or its first row is a loading-more or
        // no-more-data marker, so no videos remain. Otherwise, with two or fewer rows, it asks for
        // the next page.
        if (mVideoInfoList != null && mVideoInfoList.isEmpty()
                || TextUtils.equals(VMISVideoInfo.Template.LOADING_MORE.name, mVideoInfoList.get(0).getTemplate())
                || TextUtils.equals(VMISVideoInfo.Template.NO_MORE_DATA.name, mVideoInfoList.get(0).getTemplate())) {
            finish();
        } else {
            if (mVideoInfoList.size() <= 2) {
                getVideos("up", false);
            }
        }
    }

    @Override
    public void finish() {
        // After the base finish, posts CloseMainActivity on the default EventBus so its
        // subscribers can react.
        super.finish();
        EventBus.getDefault().post(new TopicActivity.CloseMainActivity());
    }

    /**
     * Resets paging; mCurrentDataTotalSize is kept, but with mCurrentDataSize at 0 the getVideos
     * guard still lets the next call through.
     */
    protected void clearDataViews() {
        mVideoInfoList.clear();
        if (mCommonAdapter != null) {
            mCommonAdapter.notifyDataSetChanged();
        }
        mCurrentPage = 1;
        mCurrentDataSize = 0;
        isRequestingData = false;
    }

    private void onLoadingError(VPlusLoadingView.Type type) {
        // INVISIBLE keeps the button's space while an error replaces the list; showData makes it
        // visible again.
        if (follow.getVisibility() == View.VISIBLE) {
            follow.setVisibility(View.INVISIBLE);
        }
        mLoadingView.show(type);
    }

    @Override
    public void setFragmentTag() {
        mFragmentTag = FragmentType.NEWS_TOPIC_LIST;
    }

    @Override
    protected void dealItemClick(View view, VMISVideoInfo entity, boolean isReport) {
        // WATCH_POINT rows scroll to the top and reload the topic, since getData ignores "down".
        // Playable templates start inline playback unless the tapped row is already playing.
        VMISVideoInfo.Template videoType = VMISVideoInfo.Template.getTemplate(entity.getTemplate());
        switch (videoType) {

            case WATCH_POINT:
                mRecyclerView.smoothScrollToPosition(0);
                getData("down", false);
                break;

            case VIDEO:
            case MEDIA:
            case SVIDEO:
            case SMEDIA:
            case STOPIC:
            case PERDOWNLOADED:
            case VNEWS:
                if (!isPlayingItemClick(entity)) {
                    reportClick(entity);

                    // The attach offset is minus the status bar height, raised by 52dp when the
                    // row shows a top header. For example, a 24px bar with 52dp at 156px gives
                    // 132.
                    int topicHeaderMargin = 0;
                    if (entity.getInfo() != null && entity.getInfo().is_top_show()) {
                        topicHeaderMargin = FSScreen.dip2px(getContext(), 52);
                    }
                    mActivity.getFlyingViewScheduler().attachPlay(view, mRecyclerView,
                            -(FSScreen.getStatusBarHeight(getContext()) - topicHeaderMargin),
                            getResources().getDimensionPixelSize(R.dimen.feature_bottom_height));
                    // A fresh mutable copy of the row's picture is passed with the data, so
                    // changing it does not affect the row's own drawable.
                    Drawable drawable = null;
                    if (view instanceof RadioView) {
                        if (((RadioView) view).radioPic.getDrawable() != null) {
                            drawable = ((RadioView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                        }
                    } else if (view instanceof TopicView) {
                        if (((TopicView) view).radioPic.getDrawable() != null) {
                            drawable = ((TopicView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                        }
                    }
                    FSLogcat.d("xuxj", " CommonFragment playData");
                    mActivity.playData(entity, drawable);
                }
                break;
            default:
                break;
        }
    }
}
