package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfoFactory;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.TopicActivity;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A topic page (TOPIC_LIST): the topic's TopicHeaderView as the list's header row, above the
 * topic's videos page by page in the order the header's tabs pick ("auto" or "new"). The header's
 * follow (code 8) and share (code 2) go to the click listener, its back arrow to finish().
 */
public class TopicListFragment extends CommonFragment {
    public static final String TYPE_AUTO = "auto";
    /** The order of the list, "auto" or "new"; TopicHeaderView highlights its tab from it. */
    public static String currentType = TYPE_AUTO;
    private static final String TAG = "TopicListFragment";
    /** The next page is asked for when at most this many rows are left below the last visible. */
    private static final int MIN_NUM_REQUEST_NEXT_PAGE = 4;
    protected Topic mTopic;
    private int mCurrentPage = 0;
    private int mCurrentDataSize = 0;
    private int mCurrentDataTotalSize = 0;
    private boolean isRequestingData;

    /** Posted by TopicHeaderView's tabs: reload the list in this order. */
    public static class RequestNewTopicType {
        public final String type;

        public RequestNewTopicType(String type) {
            this.type = type;
        }
    }

    @Override
    protected void getParams(Bundle bundle) {
        currentType = TYPE_AUTO;
        mTopicVideoInfo = (VMISVideoInfo) bundle.getSerializable("video_entity");
    }

    @Override
    protected void initViews() {
        mCommonAdapter.setHeaderCount(1);
    }

    @Override
    public void setFragmentTag() {
        mFragmentTag = FragmentType.TOPIC;
    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The header row has its own tabs; the page is not pulled to refresh.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getData("first", false);
            }

            @Override
            public void option() {
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - MIN_NUM_REQUEST_NEXT_PAGE) {
                    getVideos("up");
                }
            }
        });
    }

    @Override
    protected void onDestroyFragment() {
    }

    /**
     * Loads the topic, then its first page. Without the topic the header is made from the video
     * that opened the page.
     */
    @Override
    protected void getData(String refreshType, boolean useCache) {
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        mLoadingView.show(VPlusLoadingView.Type.LOADING);
        VMIS.instance().getTopicInfo(mTopicVideoInfo.getTopic_id(), user == null ? null : user.getUser_id(), new FSSubscriber<Topic>() {
            @Override
            public void onSuccess(Topic entity) {
                if (getActivity() == null) {
                    return;
                }
                mTopic = entity;
                showTopic();
                getVideos("first");
            }

            @Override
            public void onFailed(Throwable e) {
                if (getActivity() == null) {
                    return;
                }
                mTopic = new Topic();
                mTopic.setId(mTopicVideoInfo.getTopic_id());
                mTopic.setName(mTopicVideoInfo.getTopic_name());
                mTopic.setBlock_style("common");
                showTopic();
                getVideos("first");
            }
        });
    }

    /**
     * Shows mTopic: here in the list's header row.
     */
    protected void showTopic() {
        mCommonAdapter.setHeaderData(mTopic);
        mCommonAdapter.notifyDataSetChanged();
    }

    /**
     * "first" loads page 1 and replaces the list when it arrives; "up" appends the next page until
     * the server's total is reached. One request at a time.
     */
    private void getVideos(final String refreshType) {
        final boolean first = "first".equals(refreshType);
        if (isRequestingData || (!first && mCurrentDataSize >= mCurrentDataTotalSize)) {
            return;
        }
        isRequestingData = true;
        final int page = first ? 1 : mCurrentPage + 1;
        VMIS.instance().getTopicList(mTopicVideoInfo.getTopic_id(), String.valueOf(page), currentType, null, new FSSubscriber<VMISVideoDataList>() {
            @Override
            public void onSuccess(VMISVideoDataList entity) {
                isRequestingData = false;
                if (getActivity() == null) {
                    return;
                }
                if (first) {
                    mVideoInfoList.clear();
                    mCurrentDataSize = 0;
                }
                removeItem(VMISVideoInfo.Template.LOADING_MORE);
                mCurrentDataTotalSize = Integer.parseInt(entity.getTotal());
                List<VMISVideoInfo> list = entity.getVideos();
                if (list != null && !list.isEmpty()) {
                    mCurrentPage = page;
                    mCurrentDataSize += list.size();
                    for (VMISVideoInfo info : list) {
                        info.setTopic_id(mTopicVideoInfo.getTopic_id());
                    }
                    filterData(mVideoInfoList, list);
                    mVideoInfoList.addAll(list);
                } else {
                    // An empty page ends the list whatever the total says.
                    mCurrentDataTotalSize = mCurrentDataSize;
                }
                if (mCurrentDataSize < mCurrentDataTotalSize) {
                    VMISVideoInfo loadMore = VMISVideoInfoFactory.getLoadMoreInfo();
                    loadMore.setTitle(getString(R.string.loading));
                    mVideoInfoList.add(loadMore);
                } else if (!mVideoInfoList.isEmpty()) {
                    VMISVideoInfo noData = VMISVideoInfoFactory.getNoDataUpdateInfo();
                    noData.setTitle(getString(R.string.no_data));
                    mVideoInfoList.add(noData);
                }
                mCommonAdapter.notifyDataSetChanged();
                if (mActivity != null) {
                    mActivity.notifyFlyingViewDataSetChanged();
                }
                mLoadingView.show(mVideoInfoList.isEmpty() ? VPlusLoadingView.Type.ERROR_NO_DATA : VPlusLoadingView.Type.GONE);
            }

            @Override
            public void onFailed(Throwable e) {
                isRequestingData = false;
                if (getActivity() == null) {
                    return;
                }
                FSLogcat.e(TAG, "" + e);
                if (mVideoInfoList.isEmpty()) {
                    mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
                } else {
                    ToastUtil.show(mContext, R.string.net_error);
                }
            }
        });
    }

    @Subscribe
    public void onRequestNewTopicType(RequestNewTopicType event) {
        currentType = event.type;
        getVideos("first");
    }

    /**
     * FSFollowAPI posts this once the server has taken a follow or unfollow.
     */
    @Subscribe
    public void onTopicFollowStateChanged(FSFollowAPI.FSFollowStateNotify notify) {
        if (mTopic != null && TextUtils.equals(mTopic.getId(), notify.getTopicId())) {
            mTopic.setIs_subscribe(notify.isFollow() ? 1 : 0);
            showTopic();
        }
    }

    @Override
    public void finish() {
        // The page is the whole TopicActivity, so it closes with it.
        super.finish();
        EventBus.getDefault().post(new TopicActivity.CloseMainActivity());
    }
}
