package com.milavia.tv.vsmart.playcontrol;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.ToastUtil;

/**
 * The comment input panel at the bottom of the screen. Signed out, sending opens LoginActivity for
 * result (request code 101); the host calls publishComment() again after a sign-in (result 1).
 */
public class PublishCommentModule extends AbstractPlayModule implements PopupWindow.OnDismissListener {
    public static final int REQUEST_CODE_LOGIN = 101;

    // Fields set in initView/setListener have no initializer (the super constructor calls them).
    private PopupWindow mPopupWindow;
    private EditText mEditText;
    private View mSendView;
    private String mId;
    private String mIdType;
    private String mType;
    private boolean mIsShow;
    private OnPublishCommentHandler mOnPublishCommentHandler;

    public PublishCommentModule(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.publish_comment_layout, null);
        mEditText = (EditText) view.findViewById(R.id.publish_comment_edit);
        mSendView = view.findViewById(R.id.publish_comment_send);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void setListener() {
        mSendView.setOnClickListener(this);
        mPopupWindow.setOnDismissListener(this);
    }

    public void setmOnPublishCommentHandler(OnPublishCommentHandler handler) {
        mOnPublishCommentHandler = handler;
    }

    /** The type of the last show(): "news", "video" or "comment" (a reply). */
    public String getmType() {
        return mType;
    }

    /**
     * Opens the panel for a comment on id (of idType) or, with type "comment", a reply to the
     * comment id.
     */
    public void show(String id, String idType, String type) {
        mId = id;
        mIdType = idType;
        mType = type;
        mIsShow = true;
        showPublishComment();
    }

    /** Shows the panel again if it is open but not on screen. */
    public void showPublishComment() {
        if (mIsShow && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        mEditText.requestFocus();
    }

    public void hide() {
        mIsShow = false;
        mPopupWindow.dismiss();
    }

    public boolean isShowComment() {
        return mIsShow;
    }

    /** Sends the typed text; an empty text is not sent, a signed-out user is sent to sign in. */
    public void publishComment() {
        final String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getActivity(), R.string.news_comment_empty);
            return;
        }
        if (!FSUser.getInstance().isLogin()) {
            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_LOGIN);
            return;
        }
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        VMIS.instance().publishComment(user.getUser_id(), user.getToken(), mIdType, mId, mType, content,
                new FSSubscriber<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase entity) {
                        mEditText.setText("");
                        hide();
                        ToastUtil.show(getActivity(), R.string.news_comment_success);
                        if (mOnPublishCommentHandler != null) {
                            mOnPublishCommentHandler.onPublish(content);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        ToastUtil.show(getActivity(), R.string.news_comment_failed);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_comment_send) {
            publishComment();
        }
    }

    @Override
    public void onDismiss() {
        mIsShow = false;
    }

    @Override
    public void onDestroy() {
        hide();
    }

    public interface OnPublishCommentHandler {
        void onPublish(String content);
    }
}
