package com.milavia.tv.vsmart.flyingview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one item of a RecyclerView for the scheduler: it keeps the item's row (adapter position)
 * and the item's place under that row, so it finds the item's view again after scrolling or
 * rebinding, and it tells the scheduler when the list scrolls or its data changes.
 */
public class FlyingViewRecyclerAttacher {
    /**
     * Tag of the view in a row whose children are the playable items (rebuilt on each bind); the
     * item's place is kept from that view down.
     */
    public static final String TAG_ITEM_CONTENER = "flying_view_item_container";

    private final FlyingViewScheduler mScheduler;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private int mPosition;
    private boolean mUnderContainer;
    /** Child indexes from the row (or its tagged container) down to the item. */
    private final List<Integer> mPath = new ArrayList<>();

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            mScheduler.onViewPosChanged();
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mScheduler.onViewPosChanged();
        }
    };

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A list cleared or shortened below the item no longer holds it.
            if (mAdapter.getItemCount() <= mPosition) {
                mScheduler.setViewToFloatViewClearAttach();
            } else {
                mRecyclerView.post(mUpdate);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mPosition >= positionStart + itemCount) {
                mPosition -= itemCount;
                mRecyclerView.post(mUpdate);
            } else if (mPosition >= positionStart) {
                mScheduler.setViewToFloatViewClearAttach();
            }
        }
    };

    FlyingViewRecyclerAttacher(FlyingViewScheduler scheduler) {
        mScheduler = scheduler;
    }

    /** Follows the item, which must be inside one of the list's rows; otherwise follows nothing. */
    void attach(View item, RecyclerView recyclerView) {
        detach();
        mPath.clear();
        mUnderContainer = false;
        View row = item;
        while (row.getParent() != recyclerView) {
            ViewParent parent = row.getParent();
            if (!(parent instanceof ViewGroup)) {
                return;
            }
            if (!mUnderContainer) {
                mPath.add(0, ((ViewGroup) parent).indexOfChild(row));
                mUnderContainer = TAG_ITEM_CONTENER.equals(((View) parent).getTag());
            }
            row = (View) parent;
        }
        mPosition = recyclerView.getChildAdapterPosition(row);
        if (mPosition != RecyclerView.NO_POSITION) {
            mRecyclerView = recyclerView;
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            mAdapter = recyclerView.getAdapter();
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    void detach() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mRecyclerView.removeCallbacks(mUpdate);
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
            mRecyclerView = null;
        }
    }

    /** The item's view where the list shows it now, or null when its row is not laid out. */
    View findItemView() {
        if (mRecyclerView == null) {
            return null;
        }
        View view = mRecyclerView.getLayoutManager().findViewByPosition(mPosition);
        if (view != null && mUnderContainer) {
            view = view.findViewWithTag(TAG_ITEM_CONTENER);
        }
        for (int i = 0; view != null && i < mPath.size(); i++) {
            view = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(mPath.get(i)) : null;
        }
        return view;
    }

    /** The list followed, or null. */
    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
