/*
 * Collects a feedback text, sends it through PC.instance().feedback and reports the outcome with
 * toasts. onCreate wires the send button to send(). send() disables the button while the request
 * is pending, so only one send is in flight at a time. A failure turns the button back on, and a
 * success closes the screen.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.rest.PC;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.ToastUtil;

/**
 * Feedback: a text sent to the server with the user id ("" when signed out). An empty text is
 * refused with a toast; after a successful send the screen closes.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText mContent;
    private View mSend;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar(R.string.person_feedback);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mSend = findViewById(R.id.feedback_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so input made only of spaces counts as empty and is refused before
        // any request.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, R.string.feedback_empty);
            return;
        }
        String uid = FSUser.getInstance().isLogin() ? FSUser.getInstance().getUserInfo().getUser_id() : "";
        // Disabled before the request so repeated taps can't send the same text twice while it is
        // pending. Only onFailed turns it back on.
        mSend.setEnabled(false);
        PC.instance().feedback(this, uid, content, new FSSubscriber<EntityBase>() {
            @Override
            public void onSuccess(EntityBase entity) {
                ToastUtil.show(FeedbackActivity.this, R.string.feedback_success);
                // The button stays disabled because the screen is closing.
                finish();
            }

            @Override
            public void onFailed(Throwable error) {
                mSend.setEnabled(true);
                ToastUtil.show(FeedbackActivity.this, R.string.feedback_failed);
            }
        });
    }
}
