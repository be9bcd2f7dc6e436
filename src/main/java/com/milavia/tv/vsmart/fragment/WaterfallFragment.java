/*
 * Shows one channel's videos as a two-column grid that grows a page at a time. onCreateView builds
 * the grid, an adapter over mVideos and a loading view stacked above it, then asks for the first
 * page. Scrolling to the last row, or the loading view's retry, asks for the next page. loadPage
 * is the only path to the server, and mIsLoading and mPage keep the requests in order.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.funshion.share.DataUtil;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.adapter.CommonViewHolder;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * A short-video channel: its videos in a two-column grid, the next page at the end; a tap opens
 * the video's play page. The loading view shows while the first page loads and, with its retry,
 * when it fails.
 */
public class WaterfallFragment extends Fragment {
    private String mChannelId;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private VPlusLoadingView mLoadingView;
    /**
     * Every video received so far, in arrival order; the adapter reads positions straight from it,
     * and it lives as long as the fragment, not the view.
     */
    private final List<VMISVideoInfo> mVideos = new ArrayList<>();
    private int mPage = 1;
    /**
     * True while a request is out; it stops scrolling and retry from sending a second request at
     * the same time.
     */
    private boolean mIsLoading;

    public static Fragment newInstance(String channelId) {
        WaterfallFragment fragment = new WaterfallFragment();
        Bundle args = new Bundle();
        args.putString("channel_id", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mChannelId = getArguments().getString("channel_id");
        mRecyclerView = new RecyclerView(getContext());
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new RecyclerView.Adapter<CommonViewHolder>() {
            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.waterfall_item_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                // The click listener is replaced on every bind, so a recycled row always opens the
                // video it currently shows.
                final VMISVideoInfo info = mVideos.get(position);
                ((TextView) holder.itemView.findViewById(R.id.waterfall_title)).setText(info.getTitle());
                FSImageLoader.display(getContext(), info.getStill(), (ImageView) holder.itemView.findViewById(R.id.waterfall_pic));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayActivity.start(getContext(), info);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mVideos.size();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a finished scroll counts, and only when it ends with the last video fully
                // in view. With no videos both sides are RecyclerView.NO_POSITION (-1), so an
                // idle, still-empty list also asks.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findLastCompletelyVisibleItemPosition() == mVideos.size() - 1) {
                    loadPage();
                }
            }
        });
        FrameLayout root = new FrameLayout(getContext());
        root.addView(mRecyclerView);
        mLoadingView = new VPlusLoadingView(getContext());
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                loadPage();
            }

            @Override
            public void option() {
            }
        });
        root.addView(mLoadingView);
        // mVideos and mPage outlive the view, so a rebuilt view continues from the next page
        // instead of page 1.
        loadPage();
        return root;
    }

    private void loadPage() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The full-screen loading state is only for an empty grid; later pages load behind the
        // rows already shown.
        if (mVideos.isEmpty()) {
            mLoadingView.show(VPlusLoadingView.Type.LOADING);
        }
        // Page 1 goes out as "first" and every later page as "up"; for example, after two good
        // pages mPage is 3 and the request is page "3", "up".
        VMIS.instance().getVideoList(String.valueOf(mPage), mChannelId, mPage == 1 ? "first" : "up", false, null,
                new FSSubscriber<VMISVideoDataList>() {
                    @Override
                    public void onSuccess(VMISVideoDataList entity) {
                        mIsLoading = false;
                        // A missing or empty list adds nothing and leaves mPage as it is, so the
                        // next scroll to the end repeats this page.
                        if (entity.getVideos() != null && !entity.getVideos().isEmpty()) {
                            mVideos.addAll(entity.getVideos());
                            mPage++;
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        // An empty grid after a good answer shows the no-data state; otherwise the
                        // loading view is hidden.
                        mLoadingView.show(mVideos.isEmpty() ? VPlusLoadingView.Type.ERROR_NO_DATA : VPlusLoadingView.Type.GONE);
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        mIsLoading = false;
                        // A failure with rows on screen changes nothing visible; scrolling to the
                        // end tries again. On an empty grid an error code of 1 shows the no-data
                        // state, and any other code shows the no-network state.
                        if (mVideos.isEmpty()) {
                            mLoadingView.show(DataUtil.getErrorCode(error) == 1 ? VPlusLoadingView.Type.ERROR_NO_DATA : VPlusLoadingView.Type.ERROR_NO_NET);
                        }
                    }
                });
    }
}
