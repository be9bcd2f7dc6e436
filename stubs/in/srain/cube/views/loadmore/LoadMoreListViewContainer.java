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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** Holds a ListView as its child 0 and loads the next page when the list reaches its end. */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    private ListView mListView;
    private TextView mFooterView;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mIsLoading;
    private boolean mHasMore = false;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;
    private boolean mIsEnd;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) getChildAt(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mIsEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    /** Adds a text footer that shows "loading" and "no more". */
    public void useDefaultFooter() {
        mFooterView = new TextView(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView, null, false);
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
