/*
 * Before any layout, a screen that needs a login is sent to the login screen and finished. A
 * screen that needs the network shows a toast when there is none. Screens that ask for it are
 * registered with EventBus. Then the layout is set and initView and initData run in that order.
 * dispatchTouchEvent watches every touch for a left-edge swipe that finishes the screen, and
 * onDestroy unregisters from EventBus.
 */
package com.prirovik.common.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.prirovik.common.ActivityRouter;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.utils.AllUtils;
import com.prirovik.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: sets the layout of initContentView, then runs initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity {
    private boolean mSwipeBackEnable = true;
    private boolean mSwipeFromEdge;
    private float mDownX;
    private float mDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so a redirected screen never runs initView or initData.
        if (isNeedLogin() && !isLogined()) {
            ActivityRouter.toPoint(this, ActivityRouter.Mall.MALL_LOGIN);
            finish();
            return;
        }
        if (isNet() && !isNetConnected()) {
            // Only a warning; the screen still opens.
            ToastUtil.show("网络连接不可用，请检查网络");
        }
        if (useEventBus()) {
            // Registration relies on the @Subscribe onEvent below; subclasses override
            // onEventComing, not onEvent.
            EventBus.getDefault().register(this);
        }
        setContentView(initContentView(savedInstanceState));
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int initContentView(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * True: the screen receives MessageEvents in onEventComing.
     */
    protected boolean useEventBus() {
        return false;
    }

    protected void onEventComing(MessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        onEventComing(event);
    }

    /**
     * True: without a login the screen opens MallLogin instead.
     */
    protected boolean isNeedLogin() {
        return false;
    }

    /**
     * True: the screen tells when there is no network.
     */
    protected boolean isNet() {
        return true;
    }

    protected boolean isLogined() {
        String uid = CommonAppConfig.getInstance().getUid();
        // Both the uid and the token must be non-empty; if either is missing, the user counts as
        // logged out.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(CommonAppConfig.getInstance().getToken());
    }

    private boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which reads as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * On by default: a swipe to the right that starts at the left edge closes the screen.
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // The swipe counts only if the finger lands within 24 dp of the left edge.
                    mSwipeFromEdge = mDownX < AllUtils.dip2px(this, 24);
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - mDownX;
                    // Needs more than 100 dp of travel to the right and more than twice the
                    // vertical travel. For example, 150 right and 60 down passes (150 > 120), but
                    // 150 right and 80 down fails (150 < 160).
                    if (mSwipeFromEdge && dx > AllUtils.dip2px(this, 100) && dx > 2 * Math.abs(ev.getY() - mDownY)) {
                        mSwipeFromEdge = false;
                        // The up event is passed on as a cancel, so the view under the finger
                        // drops its press instead of firing a click.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        finish();
                        return true;
                    }
                    // Reset on every release, so the next gesture must start at the edge again.
                    mSwipeFromEdge = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mSwipeFromEdge = false;
                    break;
                default:
                    break;
            }
        }
        // All other events, and every event when swipe-back is off, reach the views as normal.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Guarded because registration happened only when useEventBus returned true, and not at
        // all for a redirected screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
