package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * The topic channel ("api_topic"): the channel's recommend blocks, page by page. Pull down reloads
 * page 1, scrolling near the end loads the next page; the list ends in a loading row while more
 * may come and in a "no more" row after an empty page. Page 1 also gets the interest row.
 */
public class RecommendFragment extends TopicCommonFragment {
    private static final String TAG = "RecommendFragment";
    /** Position of the interest row in page 1. */
    private static final int INTEREST_POSITION = 2;
    private int mCurrentPage = 0;
    private boolean isRequestingData;
    private boolean mHasMore = true;

    @Override
    public void setFragmentTag() {
    }

    @Override
    protected void onDestroyFragment() {
    }

    @Override
    protected void getParams(Bundle bundle) {
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initViews() {
        // The block views are made in code without layout params; rows take the list's full width.
        mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(REFRESH_TYPE_DOWN, false);
            }
        });
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getData(REFRESH_TYPE_FIRST, true);
            }

            @Override
            public void option() {
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for while scrolling down with at most
                // MIN_NUM_REQUEST_NEXT_PAGE rows left below the last visible one.
                if (dy > 0 && mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.getItemCount() - MIN_NUM_REQUEST_NEXT_PAGE) {
                    getData(REFRESH_TYPE_UP, false);
                }
            }
        });
    }

    /**
     * "first" and "down" load page 1 and replace the list when it arrives; "up" appends the next
     * page. One request at a time; "up" stops after an empty page.
     */
    @Override
    protected void getData(final String refreshType, boolean showLoading) {
        if (isRequestingData || (REFRESH_TYPE_UP.equals(refreshType) && (!mHasMore || mVideoInfoList.isEmpty()))) {
            if (REFRESH_TYPE_DOWN.equals(refreshType)) {
                mPtrLayout.refreshComplete();
            }
            return;
        }
        isRequestingData = true;
        if (showLoading) {
            mLoadingView.show(VPlusLoadingView.Type.LOADING);
        }
        final int page = REFRESH_TYPE_UP.equals(refreshType) ? mCurrentPage + 1 : 1;
        VMIS.instance().getRecommendList(mPageChannelId, String.valueOf(page), refreshType, new FSSubscriber<VMISRecommendDataList>() {
            @Override
            public void onSuccess(VMISRecommendDataList entity) {
                isRequestingData = false;
                if (getActivity() == null) {
                    return;
                }
                mPtrLayout.refreshComplete();
                List<VMISRecommendListEntity> blocks = entity.getBlocks();
                filterData(blocks);
                if (page == 1) {
                    mVideoInfoList.clear();
                }
                removeItem(VMISRecommendListEntity.Template.LOADING_MORE);
                mHasMore = blocks != null && !blocks.isEmpty();
                if (mHasMore) {
                    mCurrentPage = page;
                    mVideoInfoList.addAll(blocks);
                    if (page == 1) {
                        mVideoInfoList.add(Math.min(INTEREST_POSITION, mVideoInfoList.size()),
                                newRow(VMISRecommendListEntity.Template.INTEREST, null));
                    }
                    mVideoInfoList.add(newRow(VMISRecommendListEntity.Template.LOADING_MORE, getString(R.string.loading)));
                } else if (!mVideoInfoList.isEmpty()) {
                    mVideoInfoList.add(newRow(VMISRecommendListEntity.Template.NO_MORE_DATA, getString(R.string.no_data)));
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
                mPtrLayout.refreshComplete();
                if (mVideoInfoList.isEmpty()) {
                    mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
                } else {
                    ToastUtil.show(mContext, R.string.net_error);
                }
            }
        });
    }

    /**
     * A row the app adds itself (interest, loading, no more). Its block id is its style, so the
     * block id lookups in TopicCommonFragment never meet a null.
     */
    private VMISRecommendListEntity newRow(VMISRecommendListEntity.Template template, String title) {
        VMISRecommendListEntity row = new VMISRecommendListEntity();
        row.setBlock_style(template.name);
        row.setBlockid(template.name);
        row.setTitle(title);
        return row;
    }
}
