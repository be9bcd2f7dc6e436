package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.ToastUtil;

/**
 * Sign-in: a name field and a button. Any non-empty name signs in through FSUser; an empty one is
 * refused with a toast. On success the screen closes with result code 1 (a caller that opened it
 * for a result, e.g. the comment composer with request code 101, then goes on).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEdit;
    private Button mLoginButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mNameEdit = (EditText) findViewById(R.id.login_name);
        mLoginButton = (Button) findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.login_name_empty);
            return;
        }
        mLoginButton.setEnabled(false);
        FSUser.getInstance().login(name, new FSSubscriber<FSUserInfoEntity>() {
            @Override
            public void onSuccess(FSUserInfoEntity entity) {
                ToastUtil.show(LoginActivity.this, R.string.login_success);
                setResult(1);
                finish();
            }

            @Override
            public void onFailed(Throwable error) {
                mLoginButton.setEnabled(true);
                ToastUtil.show(LoginActivity.this, R.string.login_failed);
            }
        });
    }
}
