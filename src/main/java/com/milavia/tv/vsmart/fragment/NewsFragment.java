/*
 * Shows a pull-to-refresh, paged list of news videos held in the inherited mVideoInfoList and
 * drawn by mCommonAdapter. A pull-down, a scroll to the last row, the loading view's retry button,
 * a row deletion or a refresh event from the activity all call getData. getData fetches one page
 * through VMIS, passes the result through filterData and then hands it to showData or showNoData.
 * Those two methods merge the videos and add or remove marker rows: the update hint, the load-more
 * footer, the last-watch marker and the no-more-data row. The isRequestingData flag allows one
 * request at a time, and mRefreshType tells the callbacks which kind of request they are
 * answering.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfoFactory;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.utils.ViewUtil;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.funshion.share.DataUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends CommonFragment {
    private static final String TAG = NewsFragment.class.getSimpleName();
    /**
     * Page number sent by the next load-more request. It starts at 1 and is reset to 1 by a
     * pull-down, except in the v_life app. showData advances it after each non-empty page.
     */
    private int mCurrentPage = 1;
    /**
     * Type of the request in flight or the last one sent: "first", "down" or "up". The response
     * callbacks, the show methods and retry all read it after the response arrives, and it matches
     * that response because only one request runs at a time.
     */
    private String mRefreshType;
    /**
     * True for the 2000 ms that an update hint is shown at the top of the list. While it is set,
     * pull-to-refresh and tap-to-refresh are both refused.
     */
    private boolean isShowUpdate;

    /**
     * Mirrors the fragment's user visibility. It gates tap-to-refresh and whether
     * notifyEndAnimation clears the activity's animation.
     */
    private boolean canRefresh = false;
    /**
     * Set when a tap-to-refresh starts and cleared by notifyEndAnimation.
     */
    private boolean needToAnimation = false;

    private boolean isSingleMove = false;
    private int playPos;
    /**
     * Set just before a request and cleared in both callbacks. getData calls made while it is set
     * are dropped, not queued.
     */
    private boolean isRequestingData;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_common_fragment;
    }

    @Override
    protected void getParams(Bundle arguments) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void initViews() {
        mPtrLayout.setmHeaderPandding(mContext.getResources().getDimensionPixelSize(R.dimen.navigation_tab_page_indicator_bar_height));
        // The adapter puts one header row before mVideoInfoList, so list index 0 sits at adapter
        // position getHeaderCount(). The hint-removal code depends on this.
        mCommonAdapter.setHeaderCount(1);
        mCommonAdapter.setFooterCount(1);
    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts the activity's refresh animation before asking for page 1.
                // notifyEndAnimation stops it later, either from a callback or when the hint is
                // removed.
                mActivity.notifyStartAnimation();
                getData("down", false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (isShowUpdate) {
                    return false;
                }
                // Otherwise the default rule applies: a pull starts only when the content is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Load-more fires once per end position. For example, with 21 adapter items
                    // (header and footer included), settling on position 20 requests the next
                    // page. Settling on 20 again does nothing until the list grows or a page-1
                    // request resets this value to -1.
                    if (mLastRequestPosition != lastVisiblePosition) {
                        if (lastVisiblePosition == totalItemCount - 1) {
                            mLastRequestPosition = lastVisiblePosition;
                            getData("up", false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only logs the raw Y positions and, on a lift at the last row with no network,
                // shows a toast. It returns false so the RecyclerView still scrolls and handles
                // clicks.
                int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        float down = event.getRawY();
                        FSLogcat.d(TAG, "down:" + down);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float up = event.getRawY();
                        FSLogcat.d(TAG, "up:" + up);
                        int totalItemCount = mLayoutManager.getItemCount();
                        int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisiblePosition == totalItemCount - 1) {
                            if (!FSDevice.Network.isAvailable(mContext)) {
                                ToastUtil.showC(mContext, R.string.net_error);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                // Repeats the type of the last request, so a failed first load retries as "first".
                getData(mRefreshType, false);
            }

            @Override
            public void option() {

            }
        });
    }

    @Override
    protected void getData(String refreshType, boolean useCache) {
        // A call made while a request is in flight is ignored, and its refreshType is not
        // recorded.
        if (!isRequestingData) {
            this.mRefreshType = refreshType;
            isRequestingData = true;
            if ("first".equals(mRefreshType)) {
                mLoadingView.show(VPlusLoadingView.Type.LOADING);
            }
            int page;
            if ("down".equals(mRefreshType)) {
                page = 1;
                // the v_life app keeps its current page on pull-down
                if (!TextUtils.equals("aphone_v_life", FSAppType.getName())) {
                    mCurrentPage = page;
                }
            } else {
                page = mCurrentPage;
            }
            // Every page-1 request clears the load-more guard, so the scroll listener may ask
            // again at any position.
            if (page == 1) {
                mLastRequestPosition = -1;
            }
            // The FSFunc1 runs on the response before FSSubscriber sees it. It hands the received
            // videos and the current list to the inherited two-argument filterData, then stores
            // the list back.
            VMIS.instance().getVideoList(String.valueOf(page), mPageChannelId, refreshType, false, new FSFunc1() {
                @Override
                public Object call(Object entity) {
                    VMISVideoDataList data = (VMISVideoDataList) entity;
                    List<VMISVideoInfo> list = data.getVideos();
                    filterData(list);
                    data.setVideos(list);
                    return entity;
                }
            }, new FSSubscriber() {
                @Override
                public void onSuccess(EntityBase entity) {
                    long startTime = System.currentTimeMillis();
                    isRequestingData = false;
                    mPtrLayout.refreshComplete();
                    mLoadingView.show(VPlusLoadingView.Type.GONE);
                    VMISVideoDataList data = (VMISVideoDataList) entity;
                    List<VMISVideoInfo> list = data.getVideos();
                    // On a pull-down, releases the floating view if the scheduler has it attached
                    // to this list, before any rows are inserted at the top.
                    if (mRecyclerView == mActivity.getFlyingViewScheduler().getAttachedRecyclerView() && mRefreshType.equals("down")) {//如果吸顶还是吸的这个列表
                        mActivity.getFlyingViewScheduler().setViewToFloatViewClearAttach();
                    }
                    if (list == null || list.isEmpty()) {
                        showNoData();
                    } else {
                        showData(data.getAuto(), list);
                    }
                    // The show methods change the list without reporting single changes, so one
                    // full refresh covers both branches. The delayed hint removal is reported on
                    // its own.
                    mCommonAdapter.notifyDataSetChanged();
                    FSLogcat.d(TAG, "show data total cause ms:" + (System.currentTimeMillis() - startTime));
                }

                @Override
                public void onFailed(Throwable e) {
                    isRequestingData = false;
                    FSLogcat.e(TAG, e.getMessage());
                    // A failed request drops the load-more footer and leaves mCurrentPage
                    // unchanged, so the next load-more asks for the same page again.
                    removeItem(VMISVideoInfo.Template.LOADING_MORE);
                    mCommonAdapter.notifyDataSetChanged();
                    mPtrLayout.refreshComplete();
                    // The full-screen error appears only when the first load fails: error code 1
                    // shows the no-data view, any other code shows the no-network view. Other
                    // request types only stop the pull indicator.
                    int errorCode = DataUtil.getErrorCode(e);
                    if ("first".equals(mRefreshType)) {
                        if (errorCode == 1) {
                            mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
                        } else {
                            mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
                        }
                    }
                    notifyEndAnimation();
                }
            });
        }
    }

    private void filterData(List<VMISVideoInfo> list) {
        filterData(mVideoInfoList, list);
    }


    private void showNoData() {
        // With the footer removed first, the "up" branch below checks the real last row and not
        // the footer.
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        removeItem(VMISVideoInfo.Template.WATCH_POINT);
        if ("first".equals(mRefreshType) || TextUtils.equals("down", mRefreshType)) {
            //if the data is empty give NO_DATA
            if (mVideoInfoList.isEmpty()) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
                notifyEndAnimation();
            } else {
                //if the dataInfo is not empty give NO_UPDATES prompt
                String hint = mContext.getString(R.string.no_data);
                // The hint sits at index 0, the row after the header, for 2000 ms. While
                // isShowUpdate is set, pull-to-refresh and tap-to-refresh are both refused.
                final VMISVideoInfo updateHint = VMISVideoInfoFactory.getUpdateInfo();
                updateHint.setTitle(hint);
                isShowUpdate = true;
                mVideoInfoList.add(0, updateHint);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoInfoList.remove(updateHint);
                        // Reports the removal at the adapter position of list index 0, which is
                        // right only while the hint is still the first item.
                        mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount());
                        isShowUpdate = false;
                        notifyFlyingViewPosChanged();
                        notifyEndAnimation();
                    }
                }, 2000);
                // An empty pull-down still advances the page here, unlike an empty load-more, except
                // in the v_life app, whose pull-down keeps its page as showData does.
                if (TextUtils.equals("down", mRefreshType) && !TextUtils.equals("aphone_v_life", FSAppType.getName())) {
                    mCurrentPage++;
                }
            }
        }
        // An empty load-more appends one no-more-data row if the list has more than one item.
        // Checking the last row's template keeps repeated empty pages from adding a second one.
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

    /**
     * Merges a non-empty page. Old marker rows are removed first so they do not end up in the
     * middle of the list. For a non-auto pull-down onto [A,B] with new [C,D], the list becomes
     * [C,D,lastWatch,A,B], then [C,D,lastWatch,A,B,loadMore], and finally
     * [hint,C,D,lastWatch,A,B,loadMore]. With auto "1" the lastWatch row is left out.
     */
    private void showData(String auto, final List<VMISVideoInfo> newList) {
        if (newList != null && !newList.isEmpty()) {
            // The page advances except on a v_life pull-down. Elsewhere a pull-down sets page 1 in
            // getData and advances to 2 here, so the next load-more asks for page 2.
            if (!"down".equals(mRefreshType) || !TextUtils.equals("aphone_v_life", FSAppType.getName())) {
                mCurrentPage++;
            }
            removeItem(VMISVideoInfo.Template.WATCH_POINT);
            removeItem(VMISVideoInfo.Template.LOADING_MORE);
            removeItem(VMISVideoInfo.Template.UPDATE);
            if (TextUtils.equals("1", auto)) {
                if (TextUtils.equals("down", mRefreshType)) {//add data to the top of mVideoInfoList
                    mVideoInfoList.addAll(0, newList);
                } else {
                    mVideoInfoList.addAll(newList);
                }
            } else {
                if (TextUtils.equals("down", mRefreshType)) {
                    // On the first load the list is empty, so no last-watch marker is added.
                    if (!mVideoInfoList.isEmpty()) {   //如果不是第一次加载
                        mVideoInfoList.add(0, VMISVideoInfoFactory.getLastWatchInfo());
                        mVideoInfoList.addAll(0, newList);
                    } else {
                        mVideoInfoList.addAll(newList);
                    }
                } else {
                    mVideoInfoList.addAll(newList);
                }
            }
            VMISVideoInfo loadMore = VMISVideoInfoFactory.getLoadMoreInfo();
            loadMore.setTitle(getString(R.string.loading));
            // The footer is always the last row after a non-empty page, so reaching it makes the
            // scroll listener ask for the next page.
            mVideoInfoList.add(loadMore);
            if (TextUtils.equals("down", mRefreshType)) {
                // The hint shows how many videos arrived, for example "10" for a ten-item page.
                String hint = String.format(mContext.getString(R.string.data_updata_hint), String.valueOf(newList.size()));
                final VMISVideoInfo updateHint = VMISVideoInfoFactory.getUpdateInfo();
                updateHint.setTitle(hint);
                isShowUpdate = true;
                mVideoInfoList.add(0, updateHint);
                // Removal is reported at the row after the header, which relies on the hint still
                // being the first item when the delay ends.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoInfoList.remove(updateHint);
                        mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount());
                        isShowUpdate = false;
                        notifyFlyingViewPosChanged();
                        notifyEndAnimation();
                    }
                }, 2000);
            } else {
                // Load-more and first loads end the animation at once. A pull-down ends it only
                // when its hint is removed 2000 ms later.
                notifyEndAnimation();
            }
        }
    }

    @Override
    protected void onDeleteData(int pos, VMISVideoInfo deletedEntity) {
        // Four or fewer remaining rows trigger a load-more so the screen does not run short after
        // deletions.
        if (mVideoInfoList.size() <= 4) {
            getData("up", false);
        }
        if (mVideoInfoList.isEmpty()) {
            getData("first", false);
        }
    }

    @Subscribe
    public void handleEvent(EntityEvent event) {
        if (event != null && event.entity != null) {
            VMISVideoInfo entity = event.entity;
            switch (event.type) {
                case 3:
                    FSDB.instance().getPersonLikeAPI().deletePersonLike(entity.getMis_vid());
                    int dIndex = mVideoInfoList.indexOf(entity);
                    if (dIndex >= 0) {
                        mVideoInfoList.get(dIndex).setPraised(false);
                    }
                    break;
                case 2:
                    PersonLike like = new PersonLike();
                    like.setId(entity.getMis_vid());
                    FSDB.instance().getPersonLikeAPI().addNewLike(like);
                    int index = mVideoInfoList.indexOf(entity);
                    if (index >= 0) {
                        mVideoInfoList.get(index).setPraised(true);
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void handleRefresh(MainActivity.NotifyRefresh event) {
        // Scrolls to the top on every tap. The refresh starts only when the fragment is visible
        // and idle, with no hint showing, no request in flight and the loading view hidden.
        // Otherwise the activity's animation is cleared right away.
        mRecyclerView.smoothScrollToPosition(0);
        if (!mPtrLayout.isRefreshing() && !isShowUpdate && canRefresh && !isRequestingData && mLoadingView.getVisibility() != View.VISIBLE) {
            // 点击刷新时，显示加载动画,并返回到列表顶部
            mPtrLayout.autoRefresh();
            needToAnimation = true;
        } else {
            notifyEndAnimation();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before calling super, so the flag is already current while the superclass handles
        // the change.
        canRefresh = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setFragmentTag() {
        mFragmentTag = FragmentType.NEWS_LIST;
    }

    /**
     * Estimates the scroll offset by assuming every row above has the height of the first visible
     * row. For example, position 3, height 200 and top -50 give 3*200+50 = 650.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisibleChildView.getHeight();
        return position * itemHeight - firstVisibleChildView.getTop();
    }

    private void notifyEndAnimation() {
        // The activity's animation is cleared only while this page is visible. The flag is reset
        // either way.
        if (mActivity != null && canRefresh) {
            mActivity.clearRefreshAnimation();
        }
        needToAnimation = false;
    }


    @Override
    protected void onDestroyFragment() {
        // Removes the scroll listener and drops the view reference. repeatNotify checks for that
        // null and stops posting.
        if (mRecyclerView != null && mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mOnScrollListener = null;
            mRecyclerView = null;
        }
        mUseVideo.clear();
    }

    @Subscribe
    public void handleSingleEvent(FSPlayView.PlayerTimeThirtyPercentUpEvent event) {
        if (mIsVisiable && event != null && ViewUtil.isActivityForeground(mContext, mContext.getClass().getName())) {
            String videoId = event.getVideoID();
            if (videoId.isEmpty()) {
                return;
            }
        }
    }

    /**
     * Public list that onDestroyFragment empties.
     */
    public List<String> mUseVideo = new ArrayList<>();
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Adapter position of the last load-more request, or -1 after any page-1 request. Its initial
     * value is 0.
     */
    public int mLastRequestPosition;

    /**
     * Resets the shared counter and starts repeatNotify. A second call during a running chain
     * resets the count, so that chain makes four more calls.
     */
    private void notifyFlyingViewPosChanged() {
        repeatTimes = 0;
        repeatNotify();
    }

    int repeatTimes = 0;

    /**
     * Posts onViewPosChanged four times, 100 ms apart. The counter goes 0→1, 1→2, 2→3 and 3→4, and
     * the chain stops at 4.
     */
    private void repeatNotify() {
        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the activity or its scheduler is missing, the chain ends without calling
                    // onViewPosChanged again.
                    if (mActivity == null || mActivity.getFlyingViewScheduler() == null) {
                        FSLogcat.e(TAG, "mActivity is null");
                        return;
                    }
                    mActivity.getFlyingViewScheduler().onViewPosChanged();
                    repeatTimes++;
                    if (repeatTimes < 4) {
                        repeatNotify();
                    }
                }
            }, 100);
        }
    }
}
