/*
 * Uses initView as the fragment's view. Once that view exists, it registers for EventBus if asked
 * and runs initData. Registration follows the view, not the fragment, so a fragment whose view is
 * destroyed and rebuilt unregisters and registers again each time.
 */
package com.prirovik.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirovik.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the fragments: the view is initView(), then initData() runs.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not passed on, so initView must build its view on its
        // own.
        return initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Runs after registration, once the view from initView is in place.
        initData();
    }

    public abstract View initView();

    public void initData() {
    }

    /**
     * True: the fragment receives MessageEvents in onEventComing while its view exists.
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

    @Override
    public void onDestroyView() {
        // Guarded because registration happened only when useEventBus returned true.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
