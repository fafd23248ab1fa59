// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, "Loadmore"
// spelling), which no registry here serves. A container around one content child: a pull down while the
// content is at its top calls onRefresh, a pull up at its end calls onLoadmore (when enabled);
// autoRefresh() starts a refresh from code, posted, and waits for the listener if none is set yet.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * No header or footer view is drawn; only the content slides, by half the pull, unlike the
 * library's layout, which shows a refresh header.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
    private OnRefreshLoadmoreListener listener;
    private boolean enableLoadmore = true;
    private boolean refreshing, loading, pendingRefresh;
    private int mode = NONE;
    private float downY;
    private final int touchSlop;
    private final int triggerDistance;

    private final Runnable fireRefresh = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                pendingRefresh = true;
            } else {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // XML attributes such as srlEnableLoadmore are ignored here, unlike the library, which
        // reads them from attrs.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (50 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        if (pendingRefresh) {
            pendingRefresh = false;
            post(fireRefresh);
        }
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Starts a refresh unless one is running; returns whether it started. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        post(fireRefresh);
        return true;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loading = false;
    }

    private View content() {
        return getChildAt(0);
    }

    private int pullMode(float dy) {
        if (refreshing || loading) {
            return NONE;
        }
        if (dy > touchSlop && !content().canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && enableLoadmore && !content().canScrollVertically(1)) {
            return PULL_UP;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            mode = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == NONE) {
            mode = pullMode(ev.getY() - downY);
        }
        return mode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (mode == NONE) {
                    mode = pullMode(dy);
                }
                if (mode == PULL_DOWN) {
                    content.setTranslationY(Math.max(dy, 0) / 2);
                } else if (mode == PULL_UP) {
                    content.setTranslationY(Math.min(dy, 0) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = Math.abs(content.getTranslationY()) >= triggerDistance;
                content.animate().translationY(0).setDuration(200).start();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && far) {
                    if (mode == PULL_DOWN) {
                        refreshing = true;
                        // The listener is called with no null check, unlike the library, which
                        // skips a listener that was never set.
                        listener.onRefresh(this);
                    } else if (mode == PULL_UP) {
                        loading = true;
                        listener.onLoadmore(this);
                    }
                }
                mode = NONE;
                break;
        }
        return true;
    }
}
