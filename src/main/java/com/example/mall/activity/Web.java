/*
 * Displays a titled web page. startWebActivity packs the title, url and content extras into the
 * intent. initView sets up the title bar, whose left button closes the screen, and turns on
 * JavaScript and DOM storage. initData then loads the url, or, when the url is null or empty,
 * renders the content as HTML. Back first walks the page history and leaves the screen only when
 * there is none. The WebView is destroyed before the activity runs its own teardown.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.mall.R;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.widget.TitleBarView;

/**
 * Shows a web page: the url when one is given, else the HTML content.
 */
public class Web extends BaseActivity {

    private WebView web;

    public static void startWebActivity(Context ctx, String title, String url, String content) {
        Intent intent = new Intent(ctx, Web.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        ctx.startActivity(intent);
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBarView titleBarView = findViewById(R.id.title_bar);
        titleBarView.setText(getIntent().getStringExtra("title"));
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        web = findViewById(R.id.web);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this screen rather than in a browser app.
        web.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        // An empty url is treated like a missing one and falls through to the content branch.
        if (!TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        } else {
            String content = getIntent().getStringExtra("content");
            // Relative links and resources in the HTML resolve against CommonAppConfig.HOST. Null
            // content is replaced by an empty string, which gives a blank page.
            web.loadDataWithBaseURL(CommonAppConfig.HOST, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        web.destroy();
        super.onDestroy();
    }
}
