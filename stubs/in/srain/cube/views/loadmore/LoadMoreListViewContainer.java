/*
 * Stand-in for in.srain.cube.views.loadmore (cube-sdk), which the build does not have: the served
 * cube-sdk lacks useDefaultFooter() and a public onReachBottom(). Only the parts the app calls,
 * with the library's rules: a load starts when there may be more, or for the first page of an
 * empty list when setShowLoadingForFirstPage(true); one load at a time.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** Holds a ListView as its child 0 and loads the next page when told the list reached its end. */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    private TextView mFooterView;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mIsLoading;
    private boolean mHasMore = false;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a text footer that shows "loading" and "no more". */
    public void useDefaultFooter() {
        mFooterView = new TextView(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterView.setVisibility(View.GONE);
        ((ListView) getChildAt(0)).addFooterView(mFooterView, null, false);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mIsLoading = false;
        mListEmpty = emptyResult;
        mHasMore = hasMore;
        if (mFooterView != null) {
            if (hasMore) {
                mFooterView.setVisibility(View.GONE);
            } else {
                mFooterView.setText(emptyResult ? "暂无数据" : "没有更多了");
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Starts loading the next page unless a load runs or there is nothing more to load. */
    public void onReachBottom() {
        if (mIsLoading || !(mHasMore || (mListEmpty && mShowLoadingForFirstPage))) {
            return;
        }
        mIsLoading = true;
        if (mFooterView != null) {
            mFooterView.setText("加载中...");
            mFooterView.setVisibility(View.VISIBLE);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }
}
