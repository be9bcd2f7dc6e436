/*
 * Shows one news item that arrives as a serialized VMISVideoInfo: a grid of its photos, its icon
 * and topic text, a praise toggle kept in the local like store, a share popup and a comment list.
 * onCreate reads the extra, fills the grid and header, builds the CommentModule and requests
 * comments; where that request is made depends on the static isComeFromComment flag. Header clicks
 * go through mIClickListener with an int tag, which opens the topic page or toggles the follow
 * state. Tapping a photo opens a page popup, and onBackPressed dismisses it before finishing.
 */
package com.milavia.tv.vsmart.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.adapter.NewsGridAdapter;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.inter.FSShareResultUtils;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.playcontrol.CommentModule;
import com.milavia.tv.vsmart.playcontrol.PublishCommentModule;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.FSLikeUtils;
import com.milavia.tv.vsmart.widget.NewsGridView;
import com.milavia.tv.vsmart.widget.NewsPhotoPagePopupWindow;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.funshion.share.DataUtil;
import com.funshion.share.ui.FSShareView;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Also passed to NewsPhotoPagePopupWindow as its caller tag.
     */
    public static final String TAG = "NewsDetailActivity";

    /**
     * Bundle key shared by start, which writes the info, and getVMISVideoInfo, which reads it
     * back.
     */
    private static final String VMISVIDEOINFO = "VMISVideoInfo";

    @BindView(R.id.news_detail_back)
    ImageView newsDetailBack;
    @BindView(R.id.img_grid)
    NewsGridView imgGrid;
    @BindView(R.id.news_detail_title)
    TextView newsDetailTitle;
    @BindView(R.id.loading_error)
    VPlusLoadingView loadingError;
    @BindView(R.id.news_detail_photo)
    ImageView newsDetailPhoto;
    @BindView(R.id.news_detail_name)
    TextView newsDetailName;
    @BindView(R.id.add_follow_button)
    TextView addFollowButton;
    @BindView(R.id.news_detail_desc)
    TextView newsDetailDesc;
    @BindView(R.id.linea_detail)
    LinearLayout lineaDetail;
    @BindView(R.id.root_view)
    RelativeLayout root;
    @BindView(R.id.praise_button)
    ImageView praiseBtn;
    @BindView(R.id.share_button)
    ImageView shareBtn;
    @BindView(R.id.goto_comment_button)
    ImageView gotoCommentBtn;

    protected NewsPhotoPagePopupWindow newsPhotoPagePopupWindow;
    private SharePopupWindow mSharePopupWindow;

    private CommentModule mCommentModule;


    private List<VMISVideoInfo.Photo> pics;
    private VMISVideoInfo videoInfo;
    private boolean mIsPraise = false;
    /**
     * Static, so its value carries over between instances. It is read in onCreate and
     * checkShowType and cleared by the comment callbacks.
     */
    public static boolean isComeFromComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Must run before any view field is used; it fills them through the view binder.
        ButterKnife.bind(this);
        // videoInfo must be set first, because checkShowType and initCommentModule both
        // dereference it.
        getVMISVideoInfo();
        checkShowType();
        initCommentModule();
        // When the flag is set, checkShowType has already issued the request. The callbacks use
        // mCommentModule, which initCommentModule has just assigned.
        if (!isComeFromComment) {
            loadCommentData();
        }
    }

    public static void start(Context context, VMISVideoInfo videoInfo) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(VMISVIDEOINFO, videoInfo);
        intent.putExtras(b);
        startScreen(context, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the comment publishing panel if it was open when the activity was paused.
        if (mCommentModule != null && mCommentModule.isPublihshModleShow()) {
            mCommentModule.showPublishCommentModule();
        }
    }

    public void getVMISVideoInfo() {
        // Expects the bundle that start writes, with the info stored under VMISVIDEOINFO.
        videoInfo = (VMISVideoInfo) getIntent().getExtras().getSerializable(VMISVIDEOINFO);
    }

    public void checkShowType() {
        // A fresh list each time; if the info has no pics, the grid gets an empty list.
        pics = new ArrayList<>();
        if (videoInfo.getPics() != null) {
            pics.addAll(videoInfo.getPics());
        }
        initGridAdapter();
        FSImageLoader.displayPhoto(this, videoInfo.getIcon(), newsDetailPhoto);
        newsDetailName.setText(videoInfo.getTopic_desc());
        if (isComeFromComment) {
            loadCommentData();
        }
    }

    public void initGridAdapter() {
        imgGrid.setList(pics);
        // The column count comes from the grid itself, after the list has been set on it.
        imgGrid.setNumColumns(imgGrid.getColumn());
        NewsGridAdapter adapter = new NewsGridAdapter(this, pics, imgGrid);
        imgGrid.setAdapter(adapter);
        imgGrid.setOnItemClickListener(this);
    }

    private void initCommentModule() {
        mCommentModule = new CommentModule(this);
        mCommentModule.setmCurVideoInfo(videoInfo);
        praiseBtn.setVisibility(View.VISIBLE);
        gotoCommentBtn.setVisibility(View.GONE);
        // A stored like for this mis_vid means the item was already praised, so the pressed icon
        // is shown.
        PersonLike like = FSDB.instance().getPersonLikeAPI().getLikeById(videoInfo.getMis_vid());
        if (like != null) {
            praiseBtn.setImageResource(R.drawable.mp_tool_praise_press1);
        } else {
            praiseBtn.setImageResource(R.drawable.mp_tool_praise_default);
        }
    }

    /**
     * 加载评论数据
     */
    private void loadCommentData() {
        // Without a logged-in user the request is sent with an empty uid.
        String uid = "";
        if (FSUser.getInstance().isLogin()) {
            uid = FSUser.getInstance().getUserInfo().getUser_id();
        }
        FSSubscriber<VMISCommentEntity> mCommentSubscriber = new FSSubscriber<VMISCommentEntity>() {
            @Override
            public void onSuccess(VMISCommentEntity entity) {
                // A null entity shows an empty module but leaves isComeFromComment set; only a
                // non-null entity or a failure clears it. The current flag value is passed to show
                // before it is cleared.
                if (entity == null) {
                    mCommentModule.show(null, isComeFromComment);
                } else {
                    mCommentModule.show(entity, isComeFromComment);
                    isComeFromComment = false;
                }
            }

            @Override
            public void onFailed(Throwable e) {
                mCommentModule.show(null, isComeFromComment);
                isComeFromComment = false;
            }
        };
        // mis_vid is preferred. For example, if mis_vid is "" the request uses video_id with
        // id_type "video_id".
        String id = videoInfo.getMis_vid();
        String id_type = "mis_vid";
        if (TextUtils.isEmpty(videoInfo.getMis_vid())) {
            id = videoInfo.getVideo_id();
            id_type = "video_id";
        }
        VMIS.instance().getCommentData(uid, "1", id_type, id, mCommentSubscriber);
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any popup still showing is dismissed and dropped before a new one is built for the
        // tapped position.
        if (newsPhotoPagePopupWindow != null && newsPhotoPagePopupWindow.isShowing()) {
            newsPhotoPagePopupWindow.dismiss();
            newsPhotoPagePopupWindow = null;
        }
        newsPhotoPagePopupWindow = new NewsPhotoPagePopupWindow(this, pics, position, NewsDetailActivity.TAG);
    }

    @OnClick({R.id.news_detail_back, R.id.news_detail_title, R.id.news_detail_photo,
            R.id.news_detail_name, R.id.add_follow_button,
            R.id.praise_button, R.id.share_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.news_detail_back:
                onBackPressed();
                break;
            case R.id.news_detail_photo:
                // The photo and name both use tag 24, which opens the topic list. Tag 7 routes to
                // changeFollowState.
                mIClickListener.onClick(newsDetailPhoto, videoInfo, 24);
                break;
            case R.id.news_detail_name:
                mIClickListener.onClick(newsDetailName, videoInfo, 24);
                break;
            case R.id.add_follow_button:
                mIClickListener.onClick(addFollowButton, videoInfo, 7);
                break;
            case R.id.praise_button:
                // The like store, not mIsPraise, decides the toggle. A stored like is removed and
                // reported, otherwise one is added and reported, and the icon and the praised flag
                // on videoInfo follow.
                PersonLike like = FSDB.instance().getPersonLikeAPI().getLikeById(videoInfo.getMis_vid());
                if (like != null) {// 说明已经点过赞
                    praiseBtn.setImageResource(R.drawable.mp_tool_praise_default);
                    FSLikeUtils.reportDelLikeState(videoInfo.getMis_vid(), videoInfo.getTemplate());
                    FSDB.instance().getPersonLikeAPI().deletePersonLike(videoInfo.getMis_vid());
                    videoInfo.setPraised(false);
                } else {
                    praiseBtn.setImageResource(R.drawable.mp_tool_praise_press1);
                    FSLikeUtils.reportLikeState(videoInfo.getMis_vid(), videoInfo.getTemplate());
                    FSDB.instance().getPersonLikeAPI().addNewLike(FSDataUtil.videoInfo2PersonLike(videoInfo));
                    videoInfo.setPraised(true);
                }
                break;
            case R.id.share_button:
                // The share URL is set on videoInfo before the popup reads it. The popup spans the
                // screen width and root's current height, is anchored at the bottom left with no
                // offset, and any reply popup is hidden.
                videoInfo.setShare(DataUtil.getShareUrl(videoInfo));
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this, FSScreen.getScreenWidth(this),
                        root.getHeight(), videoInfo, FSShareView.ShareViewPlaceType.MEDIA_INNER, FSShareResultUtils.getShareResultListener());
                sharePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                sharePopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                mCommentModule.hideReplyPopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the info and page type to TopicActivity in a bundle under "video_entity" and
     * "page_type".
     */
    public void showFragment(VMISVideoInfo info, CommonFragment.PageType pageType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_entity", info);
        bundle.putSerializable("page_type", pageType);
        TopicActivity.start(bundle, this, CommonFragment.FragmentType.THEME);
    }

    /**
     * Flips on the mIsPraise field instead of looking up the like store, and uses a different
     * pressed drawable from onViewClicked.
     */
    private void setPraiseState(ImageView praise, boolean isPraise, VMISVideoInfo vmisVideoInfo) {
        mIsPraise = isPraise;
        if (mIsPraise) {
            praise.setImageResource(R.drawable.hot_video_has_praise);
            FSLikeUtils.reportLikeState(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTemplate());
            FSDB.instance().getPersonLikeAPI().addNewLike(FSDataUtil.videoInfo2PersonLike(vmisVideoInfo));
        } else {
            praise.setImageResource(R.drawable.mp_tool_praise_default);
            FSLikeUtils.reportDelLikeState(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTemplate());
            FSDB.instance().getPersonLikeAPI().deletePersonLike(vmisVideoInfo.getMis_vid());
        }
    }

    /**
     * 点击关注
     */
    public void changeFollowState(VMISVideoInfo videoInfo) {
        // A logged-out user, or an info with no rec data, is sent to login instead of changing
        // follow state.
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(this);
        } else {
            VMISVideoInfo.VMISRecVideoInfo recVideoInfo = videoInfo.getInfo();
            if (recVideoInfo != null) {
                STAT.instance().reportEvent("homevideo", "subscribe", "home", "", "", FSVPlusApp.mFSVPlusApp);
                // is_subscribe == 1 means already followed, so a click unfollows. The stat event
                // is reported before either call, and the flag is turned so that the next click
                // undoes it.
                if (recVideoInfo.getIs_subscribe() == 1) {// 当前已关注，点击取消关注
                    FSFollowAPI.instance().removeFollow(recVideoInfo.getTopic_id());
                    recVideoInfo.setIs_subscribe(0);
                } else {
                    FSFollowAPI.instance().addFollow(recVideoInfo.getTopic_id());
                    recVideoInfo.setIs_subscribe(1);
                }
            } else {
                LoginActivity.start(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login returns with resultCode 1, a comment that was waiting in the open publish
        // panel is sent.
        if (requestCode == PublishCommentModule.REQUEST_CODE_LOGIN && resultCode == 1) {
            if (mCommentModule.isPublihshModleShow()) {
                mCommentModule.publishComment();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The comment module is torn down before the activity's own teardown.
        mCommentModule.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the photo popup first; only a back press with no popup showing finishes the
        // activity.
        if (newsPhotoPagePopupWindow != null && newsPhotoPagePopupWindow.isShowing()) {
            newsPhotoPagePopupWindow.dismiss();
        } else {
            finish();
        }
    }

    protected IClickListener mIClickListener = new IClickListener() {
        @Override
        public void onClick(View view, VMISVideoInfo entity, int tag) {
            // A null entity is ignored. The tag picks the action: 24 opens the topic list, 7
            // toggles follow, and 3 flips praise through setPraiseState when the view is an
            // ImageView.
            if (entity != null) {
                switch (tag) {
                    case 24:
                        showFragment(entity, CommonFragment.PageType.NEWS_TOPIC_LIST);
                        break;
                    case 7:
                        changeFollowState(entity);
                        break;
                    case 3:
                        if (view instanceof ImageView) {
                            setPraiseState((ImageView) view, !mIsPraise, entity);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
