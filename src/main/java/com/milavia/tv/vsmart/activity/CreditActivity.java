package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.login.FSUser;

/**
 * The points shop and points pages in a WebView. Without an address it opens the shop: the string
 * credit_url under the server address (FSNetConfig). The pages get the signed-in user's id (uid),
 * so they show that user's points; without it, the guest's.
 */
public class CreditActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";

    public static void start(Context context) {
        start(context, FSNetConfig.getBaseUrl() + context.getString(R.string.credit_url));
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CreditActivity.class);
        intent.putExtra(EXTRA_URL, url);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        initTitleBar(R.string.person_shop);
        WebView webView = (WebView) findViewById(R.id.credit_web);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (FSUser.getInstance().isLogin()) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("uid", FSUser.getInstance().getUserInfo().getUser_id()).build().toString();
        }
        webView.loadUrl(url);
    }
}
