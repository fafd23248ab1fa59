/*
 * Splash screen that fades its image in over 1.5 seconds, then runs a version check. If the check
 * calls onCancel, redirectTo opens the welcome screen on a first launch, otherwise the main or
 * login screen depending on login state, and then clears the first-launch flag. If the check calls
 * onFinish, the splash simply closes. This screen turns off the base activity's login and network
 * checks.
 */
package com.prirovik.bestmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.prirovik.bestmall.R;
import com.prirovik.common.ActivityRouter;
import com.prirovik.common.appver.AppVerUtil;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.utils.SpUtil;

public class AppStart extends BaseActivity {
    ImageView oneimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The fullscreen flag hides the status bar while the splash shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_oneactivity;
    }

    @Override
    protected void initView(Bundle state) {
        setSwipeBackEnable(false);
        oneimg = findViewById(R.id.img);
    }

    @Override
    protected void initData(Bundle state) {
        // Alpha runs from 0.5 to 1.0, so the image is already half visible when the fade begins.
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(1500);
        oneimg.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() { // 动画监听
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // The version check starts only after the fade ends, which keeps the splash up for
                // at least 1.5 seconds.
                checkVer();
            }
        });
    }

    @Override
    protected boolean isNeedLogin() {
        return false;
    }

    @Override
    protected boolean isNet() {
        return false;
    }

    private void checkVer() {
        // Only onCancel leads into the app, while onFinish closes the splash without opening
        // another screen.
        new AppVerUtil(AppStart.this).checkVer(new AppVerUtil.VerCheckListener() {
            @Override
            public void onCancel() {
                redirectTo();
            }

            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    private void redirectTo() {
        // An unset flag takes whatever default SpUtil returns.
        boolean isone = SpUtil.getInstance().getBooleanValue("isone");
        if (isone == true){
            startActivity(new Intent(this,Welcom.class));
        }else {
            if (isLogined()) {
                ActivityRouter.toPoint(this, "com.example.mall.activity.MallMain");
            } else {
                ActivityRouter.toPoint(this, "com.example.mall.activity.MallLogin");
            }
        }
        // The flag is written false after every redirect, so later starts skip the welcome screen
        // unless something sets isone to true again.
        SpUtil.getInstance().setBooleanValue("isone",false);
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        finish();
    }
}
