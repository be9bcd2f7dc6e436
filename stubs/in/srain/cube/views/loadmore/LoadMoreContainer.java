/*
 * Stand-in for in.srain.cube.views.loadmore (cube-sdk), which the build does not have: the served
 * cube-sdk lacks useDefaultFooter() and a public onReachBottom(). Only the parts the app calls.
 */
package in.srain.cube.views.loadmore;

/** A container that asks its handler for the next page when its list reaches the bottom. */
public interface LoadMoreContainer {
    void setShowLoadingForFirstPage(boolean showLoading);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
