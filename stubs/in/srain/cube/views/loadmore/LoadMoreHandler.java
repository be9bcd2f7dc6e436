/*
 * Stand-in for in.srain.cube.views.loadmore (cube-sdk), which the build does not have: the served
 * cube-sdk lacks useDefaultFooter() and a public onReachBottom(). Only the parts the app calls.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
