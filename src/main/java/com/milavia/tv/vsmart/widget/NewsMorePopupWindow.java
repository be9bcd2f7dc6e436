package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;

/**
 * Action popup for one news item (follow / not interested). It is shown as soon as it is
 * constructed, and the activity window stays dimmed while it is open.
 */
public class NewsMorePopupWindow extends PopupWindow {
    private VMISVideoInfo vmisVideoInfo;

    @BindView(R.id.follow_text)
    TextView followText;
    @BindView(R.id.add_icon)
    ImageView addIcon;
    @BindView(R.id.follow)
    LinearLayout follow;
    @BindView(R.id.no_interest)
    LinearLayout noInterest;
    private Activity mContext;
    private INewsMoreClick iNewsMoreClick;
    private ImageView focusView;
    @BindView(R.id.friend_pop)
    public LinearLayout friendPop;
    /**
     * Constructing the popup also shows it, anchored to focusView.
     */
    public NewsMorePopupWindow(Activity context, INewsMoreClick iNewsMoreClick, ImageView focusView) {
        this.mContext = context;
        this.iNewsMoreClick = iNewsMoreClick;
        this.focusView = focusView;
        initView();
    }

    @SuppressLint("NewApi")
    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_fragment_pop_more, null);
        setContentView(view);
        // Binding must come before calculatePopWindowPos, which sets the background on friendPop.
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();

        setOutsideTouchable(true);
        setFocusable(true);
        // Dims the whole activity window to half. The dismiss listener restores 1.
        backgroundAlpha(0.5f);
        int pop[] = calculatePopWindowPos(focusView, view, mContext);
        // The coordinates are screen positions measured from the top-left, matching TOP | START.
        showAtLocation(focusView, Gravity.TOP | Gravity.START, pop[0], pop[1]);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }


    public interface INewsMoreClick {
        void FollowClick(VMISVideoInfo vmisVideoInfo, View v);

        void NoInterestClick(VMISVideoInfo vmisVideoInfo);
    }

    /**
     * is_subscribe == 1 shows the followed state, and any other value shows the add state. Until
     * this is called, the click callbacks receive a null vmisVideoInfo.
     */
    public void setVmisVideoInfo(VMISVideoInfo vmisVideoInfo) {
        this.vmisVideoInfo = vmisVideoInfo;
        if (vmisVideoInfo.getIs_subscribe() == 1) {
            addIcon.setImageResource(R.drawable.icon_follow);
            followText.setText("已关注");
        } else {
            addIcon.setImageResource(R.drawable.icon_add);
            followText.setText("关注");
        }

    }

    @OnClick({R.id.follow, R.id.no_interest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.follow:
                // Passes the label view so the callback can update the follow text.
                iNewsMoreClick.FollowClick(vmisVideoInfo, followText);//添加作者
                break;
            case R.id.no_interest:
                iNewsMoreClick.NoInterestClick(vmisVideoInfo);//不感兴趣
                break;
        }
    }

    /**
     * Returns {x, y} in screen pixels. x always puts the popup against the right screen edge.
     */
    private int[] calculatePopWindowPos(final View anchorView, final View contentView, Context context) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = FSScreen.getScreenHeight(anchorView.getContext());
        int screenWidth = FSScreen.getScreenWidth(anchorView.getContext());
        // measure(0, 0) uses UNSPECIFIED in both directions, which gives the content's wrapped
        // size.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight - FSScreen.dip2px(context, 47) < windowHeight);
        // Opens upward when the space below the anchor, less a 47dp margin, is smaller than the
        // popup. Example: screen 1920, anchor top 1500, height 100, margin 141px leaves 179px, so
        // a 300px popup opens upward.
        if (isNeedShowUp) {
            // An upward popup sits above the anchor, so it uses the background whose arrow points
            // down.
            friendPop.setBackgroundResource(R.drawable.icon_arrow_down_popup_background_down);
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }


}
