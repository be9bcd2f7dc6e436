/*
 * Shows locally stored videos, either play history or favourites chosen by an int extra, inside
 * CollectionFragment. The activity keeps the type, and the fragment asks for it each time it loads
 * or shows an empty hint, so both lists share one fragment class. getData reads FSDB, wraps each
 * video in a one-video COMMON block and redraws the list. After any removal the fragment checks
 * again whether to show the empty state.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PlayHistory;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.fragment.PersonalFragment;
import com.milavia.tv.vsmart.fragment.TopicCommonFragment;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The user's favourites (type 2) or play history (type 1) from FSDB, in a TopicCommonFragment
 * list: a tap plays the item (this screen has no player, so the video page opens), and each row's
 * settings popup removes it (favourites: "collect" toggles it off; both: "not interested").
 */
public class PersonCollectionActivity extends MediaBaseFragmentActivity {
    private static final String EXTRA_TYPE = "type";
    /**
     * Read once in onCreate. Any value other than PERSON_HISTORY gets the favourites title and
     * data.
     */
    private int mFragmentType;

    /** type 1 = play history, 2 = favourites. */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PersonCollectionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to favourites.
        mFragmentType = getIntent().getIntExtra(EXTRA_TYPE, PersonalFragment.PERSON_COLLECTION);
        setContentView(R.layout.activity_person_list);
        initTitleBar(mFragmentType == PersonalFragment.PERSON_HISTORY ? R.string.person_watch_history : R.string.person_favorite);
        // Only on a fresh start. After a recreation the fragment manager restores the fragment,
        // and adding one here would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.person_container, new CollectionFragment()).commit();
        }
    }

    /** 1 = play history, 2 = favourites. */
    public int getFragmentType() {
        return mFragmentType;
    }

    /**
     * One row per stored item: a "common" block holding that one video. The base class's removals
     * (collection, noInterest) take the row out and call onDeleteCollData / onDeleteData.
     */
    public static class CollectionFragment extends TopicCommonFragment {

        @Override
        protected int getFragmentLayoutId() {
            return R.layout.fragment_recommend;
        }

        /**
         * Nothing to read, since the type comes from the activity rather than from fragment
         * arguments.
         */
        @Override
        protected void getParams(Bundle bundle) {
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
        public void setFragmentTag() {
        }

        @Override
        protected void initListener() {
            // The list is local: no pull to refresh.
            ((PtrFrameLayout) getView().findViewById(R.id.ptr_layout)).setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Returning false means a pull never starts a refresh, so onRefreshBegin can
                    // stay empty.
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                }
            });
        }

        @Override
        protected void getData(String refreshType, boolean showLoading) {
            // The store is read in full on every call; refreshType and showLoading don't change
            // what is loaded.
            List<VMISVideoInfo> items = new ArrayList<>();
            if (getType() == PersonalFragment.PERSON_HISTORY) {
                for (PlayHistory history : FSDB.instance().getPlayHistoryAPI().getPlayHistoryList()) {
                    items.add(history.getVideoInfo());
                }
            } else {
                for (MyCollection collection : FSDB.instance().getMyCollectionAPI().getMyCollectionList()) {
                    items.add(collection.getVideoInfo());
                }
            }
            // Cleared before refilling so that a reload replaces the rows rather than appending to
            // them.
            mVideoInfoList.clear();
            for (VMISVideoInfo item : items) {
                // Stored entries with no video are skipped, so the row count can be smaller than
                // the store's count.
                if (item != null) {
                    VMISRecommendListEntity block = new VMISRecommendListEntity();
                    // Each block holds one video, so row i shows the i-th non-null stored video in
                    // store order.
                    block.setBlock_style(VMISRecommendListEntity.Template.COMMON.name);
                    block.getVideos().add(item);
                    mVideoInfoList.add(block);
                }
            }
            // The whole list is redrawn because every row may have changed.
            mCommonAdapter.notifyDataSetChanged();
            showEmptyHint();
        }

        @Override
        protected void onDeleteData(int pos, VMISVideoInfo vmisVideoInfo) {
            // The base class removes the row first, so the hint reflects the list after the row is
            // gone.
            super.onDeleteData(pos, vmisVideoInfo);
            showEmptyHint();
        }

        @Override
        protected void onDeleteCollData(int pos, VMISVideoInfo vmisVideoInfo) {
            // The row is already gone by now, so this only rechecks the empty state.
            showEmptyHint();
        }

        @Override
        protected void onDestroyFragment() {
        }

        private int getType() {
            // Casts the host, so the fragment works only inside PersonCollectionActivity.
            return ((PersonCollectionActivity) getActivity()).getFragmentType();
        }

        private void showEmptyHint() {
            // An empty list shows the hint for its type, e.g. NO_HISTORY_DATA for play history;
            // otherwise the loading view is hidden.
            if (mVideoInfoList.isEmpty()) {
                mLoadingView.show(getType() == PersonalFragment.PERSON_HISTORY ? VPlusLoadingView.Type.NO_HISTORY_DATA : VPlusLoadingView.Type.NO_COLLECTION_DATA);
            } else {
                mLoadingView.show(VPlusLoadingView.Type.GONE);
            }
        }
    }
}
