/*
 * Runs the comment section of a video or news page. show() builds the list from a first page,
 * load-more then fetches later pages from VMIS through request(), and published comments are added
 * locally. Tapping a comment's reply detail opens a popup that loadCommentReply fills and shows
 * once replies arrive. initView assigns the views that setListener and the other methods use, so
 * it must run first, and setmCurVideoInfo must be set before show, request or onClick read the
 * video ids. mPg, mIsRequesting, mCommentItemAdapter, mCommentReplyPopWindow and isSvToBottom are
 * shared across these callbacks, and a touch listener passes scrolling between the outer scroll
 * view and the list.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentResponseEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.NewsDetailActivity;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.CommentItemAdapter;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.StringUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.FSListView;
import com.milavia.tv.vsmart.widget.FSScrollView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommentModule extends AbstractPlayModule {

    // ListView顶部下拉超过该距离时交给ScrollView滑动
    private static final int THRESHOLD_Y_LIST_VIEW = 20;

    // 加载更多容器
    private LoadMoreListViewContainer mLoadMoreContainer;
    // 评论请求
    private boolean mIsRequesting = false;
    // 评论个数
    private TextView mCommentNumerView;
    // 输入
    private TextView mCommentInputTextVew;
    // 发布评论模块
    private PublishCommentModule mPublishCommentModule;
    // 评论Item适配器
    private CommentItemAdapter mCommentItemAdapter;
    // 评论列表视图
    private FSListView mCommentListView;
    // 当前滑动到底部
    private boolean isSvToBottom;
    // 回复评论视图
    private CommentReplyPopWindow mCommentReplyPopWindow;

    // 前往评论按键
    private ImageView mGotoCommentView;


    /**
     * Bottom input bar; in NewsDetailActivity it sets the reply popup's height and position.
     */
    private RelativeLayout mBottomLayout;

    /**
     * Supplies the id for every request: mis_vid when it is non-empty, otherwise video_id with id
     * type "video_id".
     */
    private VMISVideoInfo mCurVideoInfo;

    // 页数
    private int mPg = 2;

    /**
     * Looked up on every activity, but createCommentList null-checks it.
     */
    private View mCommentLine;

    private TextView mCommentTitleView;

    private TextView mNoCommentView;

    private FSScrollView mContentScrollView;

    // 是否连播
    private boolean mIsPlayNext = false;

    /**
     * Y of the last ACTION_DOWN on the list; move events compare against it to detect a downward
     * pull.
     */
    private float mLastY = 0;

    // 评论回复项点击事件响应
    private CommentItemAdapter.OnCommentReplyClick onCommentReplyClick = new CommentItemAdapter.OnCommentReplyClick() {

        @Override
        public void onReply(CommentItemAdapter.CommentItem2 item) {
            // Type "comment" means onPublish adds the reply to the popup only if it is showing;
            // with the popup closed it is not added to the main list.
            mPublishCommentModule.show(item.getComment_id(), "", "comment");
        }

        @Override
        public void onOpenReplyDetail(final CommentItemAdapter.CommentItem2 item) {

            // The popup height depends on the activity: media pages use the scroll view's height,
            // news pages use screen height plus the visible frame's top minus the bottom bar's
            // height.
            if (getActivity() instanceof MediaBaseFragmentActivity) {
                mCommentReplyPopWindow = new CommentReplyPopWindow(getActivity(), mContentScrollView.getWidth(),
                        mContentScrollView.getHeight());
            } else if (getActivity() instanceof NewsDetailActivity) {
                Rect rectangle= new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // Example: screen 1920, frame top 60, bottom bar 120 gives a popup height of 1860.
                mCommentReplyPopWindow = new CommentReplyPopWindow(getActivity(), mContentScrollView.getWidth(),
                        FSScreen.getScreenHeight(getActivity()) + rectangle.top - mBottomLayout.getHeight());
            }
            mCommentReplyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            // The popup is only shown when the reply request succeeds.
            loadCommentReply(item);
        }

    };

    public CommentModule(BaseFragmentActivity activity) {
        super(activity);
    }

    public void setPlayNext(boolean playNext) {
        // When true, show() does not scroll back to the top.
        this.mIsPlayNext = playNext;
    }

    @Override
    protected void initView() {
        // The goto button and comment count exist only outside NewsDetailActivity; there both
        // fields stay null.
        View bottomCommentLine  = getActivity().findViewById(R.id.bottom_comment_line);
        if (!(getActivity() instanceof NewsDetailActivity)) {
            mGotoCommentView = (ImageView) getActivity().findViewById(R.id.goto_comment_button);
            mCommentNumerView = (TextView) getActivity().findViewById(R.id.comment_number);
            bottomCommentLine.setVisibility(View.VISIBLE);
        }

        mCommentLine = getActivity().findViewById(R.id.comment_line);
        mCommentTitleView = (TextView) getActivity().findViewById(R.id.comment_layout_title);
        mCommentListView = (FSListView) getActivity().findViewById(R.id.comment_listview);
        mNoCommentView = (TextView) getActivity().findViewById(R.id.comment_no_data);
        mLoadMoreContainer = (LoadMoreListViewContainer) getActivity().findViewById(
                R.id.load_more_content_view_container);
        // Adds the container's standard footer for the load-more state.
        mLoadMoreContainer.useDefaultFooter();
        mLoadMoreContainer.setShowLoadingForFirstPage(true);
        mCommentInputTextVew = (TextView) getActivity().findViewById(R.id.comment_input_textview);
        mContentScrollView = (FSScrollView) getActivity().findViewById(R.id.content_layout);
        mBottomLayout  = (RelativeLayout) getActivity().findViewById(R.id.comment_bottom_layout);
        // Created here, so the null checks in the later public wrappers cover calls made before
        // initView.
        mPublishCommentModule = new PublishCommentModule(getActivity());
    }

    @Override
    protected void setListener() {
        mCommentInputTextVew.setOnClickListener(this);
        if(mGotoCommentView != null) {
            mGotoCommentView.setOnClickListener(this);
        }
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Drops a load-more trigger while a page request is in flight, so pages are never
                // requested twice at once.
                if (!mIsRequesting) {
                    request();
                }
            }
        });

        // 滑动到底部时，初始要请求评论
        mContentScrollView.setScrollToBottomListener(new FSScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Read by the list's touch listener to decide who scrolls.
                isSvToBottom = true;
            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;
            }

            @Override
            public void onRequst() {
                // Goes through the container, which calls the handler above and checks
                // mIsRequesting again.
                if (!mIsRequesting) {
                    mLoadMoreContainer.onReachBottom();
                }
            }
        });

        mCommentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action  = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY =  event.getY();
                } else if (action == MotionEvent.ACTION_MOVE){
                    // With no visible rows, the intercept setting is left unchanged.
                    if (mCommentListView.getChildAt(0) != null) {
                        int top = mCommentListView.getChildAt(0).getTop();
                        float nowY =  event.getY();
                        // Until the outer view reaches its bottom, it may intercept, so the page
                        // scrolls before the list.
                        if (!isSvToBottom) {
                            FSLogcat.d("loadmore", "允许scrollview拦截点击事件, scrollView滑动");
                            mContentScrollView.requestDisallowInterceptTouchEvent(false);
                        } else if (top == 0 && nowY - mLastY > THRESHOLD_Y_LIST_VIEW) {
                            FSLogcat.d("loadmore", "允许scrollview拦截点击事件, scrollView滑动");
                            mContentScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            FSLogcat.d("loadmore", "不允许scrollview拦截点击事件， listView滑动");
                            mContentScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Returning false lets the list still handle every event itself.
                return false;
            }
        });

        mPublishCommentModule.setmOnPublishCommentHandler(new PublishCommentModule.OnPublishCommentHandler() {
            @Override
            public void onPublish(String content) {
                // Builds the new comment locally from the user's profile instead of fetching it
                // again.
                VMISCommentEntity.CommentItem comment = new VMISCommentEntity.CommentItem();
                // The nick_name check picks getNickName; otherwise user_name is used; if both are
                // empty, uname stays unset.
                if(!TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getNick_name())) {
                    comment.setUname(FSUser.getInstance().getUserInfo().getNickName());
                } else if(!TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getUser_name())) {
                    comment.setUname(FSUser.getInstance().getUserInfo().getUser_name());
                }
                comment.setUicon(FSUser.getInstance().getUserInfo().getRealIcon());
                comment.setReplynum("0");
                comment.setContent(content);

                // 设置时间
                Calendar c = Calendar.getInstance();
                // Stamped with the device's current local time in this pattern.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = df.format(c.getTime());
                comment.setCtime(formattedDate);

                // The open reply popup takes priority; with type "video" or "news" the main list
                // gets it; type "comment" with the popup closed adds it nowhere.
                if (mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
                    mCommentReplyPopWindow.addItem(comment);
                } else if (mPublishCommentModule.getmType().equals("video")
                        || mPublishCommentModule.getmType().equals("news")) {
                    // An empty section has no adapter, so this comment starts a new list and makes
                    // the section visible.
                    if (mCommentItemAdapter == null) {
                        List<VMISCommentEntity.CommentItem> comments = new ArrayList<VMISCommentEntity.CommentItem>();
                        comments.add(0, comment);
                        createCommentList(comments);
                    } else {
                        mCommentItemAdapter.addItem(comment);
                    }
                    // Posted so the scroll runs after layout; scrolling to the title's bottom
                    // brings the list's top into view.
                    mContentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mContentScrollView.scrollTo(0,
                                    mCommentTitleView.getBottom());
                        }
                    });
                }
            }
        });
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Posted so it runs after pending layout passes.
        mContentScrollView.post(new Runnable() {

            @Override
            public void run() {
                mContentScrollView.scrollTo(0, 0);
            }

        });
    }

    public void scrollTo(final int location) {
        // location is a y offset in the scroll view's content.
        mContentScrollView.post(new Runnable() {
            @Override
            public void run() {
                mContentScrollView.scrollTo(0, location);
            }

        });
    }

    /**
     * Requests page mPg; uid stays empty when the user is logged out.
     */
    private void request() {
        mIsRequesting = true;
        String uid = "";
        if (FSUser.getInstance().isLogin()) {
            uid = FSUser.getInstance().getUserInfo().getUser_id();
        }

        String id = mCurVideoInfo.getMis_vid();
        String id_type = "mis_vid";
        if (TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
            id = mCurVideoInfo.getVideo_id();
            id_type = "video_id";
        }

        // The page number is sent as a string, e.g. "2" for the first load-more after show().
        VMIS.instance().getCommentData(uid, String.valueOf(mPg), id_type, id, new FSSubscriber<VMISCommentEntity>() {

            @Override
            public void onSuccess(VMISCommentEntity entity) {
                // Cleared first so the next load-more trigger is accepted.
                mIsRequesting = false;
                // Advances even on an empty page: 2 becomes 3 whatever the result.
                mPg++;
                if (entity == null || entity.getComments() == null || entity.getComments().size() == 0) {
                    // hasMore is false, so the container stops offering further pages.
                    mLoadMoreContainer.loadMoreFinish(false, false);
                } else {
                    // With no list yet (the first page failed), this page starts it.
                    if (mCommentItemAdapter == null) {
                        // With no list yet (the first page failed), this page starts it.
                        createCommentList(entity.getComments());
                    } else {
                        mCommentItemAdapter.addData(entity.getComments());
                    }
                    // hasMore is true, so a further page may be requested.
                    mLoadMoreContainer.loadMoreFinish(true, true);
                    // Reset so the outer view may intercept again until it reports its bottom.
                    isSvToBottom = false;
                }
            }

            @Override
            public void onFailed(Throwable e) {
                mIsRequesting = false;
                // mPg is not advanced, and hasMore is false.
                mLoadMoreContainer.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mCommentReplyPopWindow != null) {
            // Dismissed so the popup does not outlive the activity.
            mCommentReplyPopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.comment_input_textview) {
            // While the reply popup is open, the input replies to its parent comment; otherwise it
            // comments on the video or news item.
            if (mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
                mPublishCommentModule.show(mCommentReplyPopWindow.getmParentComment().getComment_id(), "", "comment");
            } else {
                String id = mCurVideoInfo.getMis_vid();
                String id_type = "mis_vid";
                if (TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
                    id = mCurVideoInfo.getVideo_id();
                    id_type = "video_id";
                }
                if (getActivity() instanceof NewsDetailActivity) {
                    mPublishCommentModule.show(id, id_type, "news");
                } else {
                    mPublishCommentModule.show(id, id_type, "video");
                }
            }
        } else if (v.getId() == R.id.goto_comment_button) {
            // Closes the popup first so the scroll below moves the main page.
            if (mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
                mCommentReplyPopWindow.dismiss();
            }

            // With no comments there is nothing to scroll to, so the publish box opens directly
            // with type "video".
            if (mCommentItemAdapter == null || mCommentItemAdapter.getCount() == 0) {
                String id = mCurVideoInfo.getMis_vid();
                String id_type = "mis_vid";
                if (TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
                    id = mCurVideoInfo.getVideo_id();
                    id_type = "video_id";
                }
                mPublishCommentModule.show(id, id_type, "video");
            } else {
                Rect rect = new Rect();
                // If any part of the list is on screen the button goes back to the top; otherwise
                // it jumps to the comments.
                if (mCommentListView.getGlobalVisibleRect(rect)) {
                    scrollToTop();
                } else {
                    mContentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mContentScrollView.scrollTo(0,
                                    mCommentTitleView.getBottom());
                        }
                    });
                }
            }
        }
    }

    public void setCommentNumView(String num) {
        // Empty or "0" hides the count; any other value must parse as a decimal int, since
        // parseInt throws on anything else.
        if (TextUtils.isEmpty(num) || num.equals("0"))
            mCommentNumerView.setVisibility(View.GONE);
        else {
            mCommentNumerView.setVisibility(View.VISIBLE);
            mCommentNumerView.setText(StringUtil.getCommentNum(Integer.parseInt(num)));
        }
    }

    /**
     * 显示数据
     *
     * @param entity
     */
    public void show(VMISCommentEntity entity, boolean isCommentCurrent) {
        // This is the video's first page, so load-more goes on from page 2.
        mPg = 2;
        // An empty page clears the section and drops the adapter, so a later publish or load-more
        // rebuilds it through createCommentList.
        if (entity == null || entity.getComments() == null || entity.getComments().size() == 0) {
            // The no-comment text is shown again below only on news pages that are not play-next
            // and not isCommentCurrent.
            mNoCommentView.setVisibility(View.GONE);
            mCommentTitleView.setVisibility(View.GONE);
            mLoadMoreContainer.setVisibility(View.GONE);
            mCommentListView.setVisibility(View.GONE);
            mCommentListView.setAdapter(null);
            mCommentItemAdapter = null;

            // isCommentCurrent opens the publish box straight away, always with type "video".
            if(isCommentCurrent) {
                String id = mCurVideoInfo.getMis_vid();
                String id_type = "mis_vid";
                if (TextUtils.isEmpty(mCurVideoInfo.getMis_vid())) {
                    id = mCurVideoInfo.getVideo_id();
                    id_type = "video_id";
                }
                mPublishCommentModule.show(id, id_type, "video");
            } else {
                if(!mIsPlayNext) {
                    if (!(getActivity() instanceof NewsDetailActivity)) {
                        scrollToTop();
                    } else {
                        mNoCommentView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // A new adapter replaces the old one, so earlier items are dropped.
            createCommentList(entity.getComments());
            if (isCommentCurrent) {
                // Posted after the new rows lay out, then scrolls to the comments.
                mContentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mContentScrollView.scrollTo(0,
                                mCommentTitleView.getBottom());
                    }
                });
            } else {
                if(!mIsPlayNext) {
                    scrollToTop();
                }
            }
        }
    }

    /**
     * 创建评论ListView
     *
     * @param comments
     */
    private void createCommentList(List<VMISCommentEntity.CommentItem> comments) {
        // Every call builds a fresh adapter from the given list and makes the section visible.
        if(mCommentLine != null) {
            mCommentLine.setVisibility(View.VISIBLE);
        }
        mCommentTitleView.setVisibility(View.VISIBLE);
        mNoCommentView.setVisibility(View.GONE);
        mLoadMoreContainer.setVisibility(View.VISIBLE);
        mCommentListView.setVisibility(View.VISIBLE);
        mCommentItemAdapter = new CommentItemAdapter(getActivity(), comments);
        mCommentListView.setAdapter(mCommentItemAdapter);
        mCommentItemAdapter.notifyDataSetChanged();
        // Set on each new adapter; without it reply clicks on new rows would do nothing.
        mCommentItemAdapter.setmOnCommentReplyClick(onCommentReplyClick);
    }

    /**
     * 加载评论回复
     *
     * @param comment
     */
    private void loadCommentReply(final CommentItemAdapter.CommentItem2 comment) {
        // Fetches the first reply page ("1") for the comment id.
        VMIS.instance().getCommentResponse(comment.getComment_id(), "1", new FSSubscriber<VMISCommentResponseEntity>() {

            @Override
            public void onSuccess(VMISCommentResponseEntity entity) {
                // A reply that arrives after the page closed shows nothing.
                if (getActivity().isFinishing()) {
                    return;
                }
                // Fills the popup with the parent comment and replies before it is placed.
                mCommentReplyPopWindow.show(comment, entity);
                if(getActivity() instanceof MediaBaseFragmentActivity){
                    // Placed as a drop-down under the player view.
                    mCommentReplyPopWindow.showAsDropDown(((MediaBaseFragmentActivity)getActivity()).getPlayView());
                } else if(getActivity() instanceof NewsDetailActivity) {
                    int[] location = new int[2];
                    mBottomLayout.getLocationOnScreen(location);
                    // The popup's bottom edge sits on the bottom bar's top: bar at y 1740 with
                    // popup height 1600 gives y 140.
                    mCommentReplyPopWindow.showAtLocation(mBottomLayout, Gravity.NO_GRAVITY,
                            location[0], location[1] - mCommentReplyPopWindow.getHeight());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // On failure only a toast appears; the popup made in onOpenReplyDetail stays
                // hidden.
                ToastUtil.show(getActivity(), R.string.player_no_reply_comment);
            }
        });
    }

    public void setmCurVideoInfo(VMISVideoInfo mCurVideoInfo) {
        // Must be set before show, request or onClick, which read it without a null check.
        this.mCurVideoInfo = mCurVideoInfo;
    }

    public void hidePublishCommentModule() {
        // Does nothing if initView has not run.
        if (mPublishCommentModule != null) {
            mPublishCommentModule.hide();
        }
    }

    public void showPublishCommentModule() {
        if(mPublishCommentModule != null) {
            mPublishCommentModule.showPublishComment();
        }
    }


    public boolean isPublihshModleShow() {
        // True only when the module exists and reports its publish view as showing.
        if(mPublishCommentModule != null && mPublishCommentModule.isShowComment()) {
            return true;
        }
        return false;
    }

    public boolean isReplyPopWindowShow() {
        if(mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
            return true;
        }
        return false;
    }

    public void hideReplyPopWindow() {
        // Dismisses only when showing; a null or hidden popup is left alone.
        if(mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
            mCommentReplyPopWindow.dismiss();
        }
    }

    public void publishComment(){
        // Delegates to the publish module; does nothing before initView.
        if (mPublishCommentModule != null) {
            mPublishCommentModule.publishComment();
        }
    }
}
