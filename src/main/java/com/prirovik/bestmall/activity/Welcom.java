/*
 * A screen shown full-screen with swipe-back turned off. Its button opens the main or the login
 * screen by class name through ActivityRouter, depending on isLogined, then closes itself.
 */
package com.prirovik.bestmall.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.prirovik.bestmall.R;
import com.prirovik.common.ActivityRouter;
import com.prirovik.common.base.BaseActivity;

/**
 * Welcome screen of the first launch. "立即体验" goes on to the main screen when logged in, else to
 * the login screen.
 */
public class Welcom extends BaseActivity {

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_welcom;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Turned off so that a swipe from the left edge cannot close this screen.
        setSwipeBackEnable(false);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogined()) {
                    ActivityRouter.toPoint(Welcom.this, "com.example.mall.activity.MallMain");
                } else {
                    ActivityRouter.toPoint(Welcom.this, "com.example.mall.activity.MallLogin");
                }
                // Finishing removes this screen, so Back from the next one does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected boolean isNet() {
        // Returning false skips BaseActivity's no-network toast.
        return false;
    }
}
