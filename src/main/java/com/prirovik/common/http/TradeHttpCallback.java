package com.prirovik.common.http;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.prirovik.common.CommonAppContext;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.ProgressPopWinFactory;

/**
 * Answer of an HttpClient request, on the main thread. T is the parsed body (JsonBean<X>), read
 * from the subclass's type argument.
 */
public abstract class TradeHttpCallback<T> {
    private boolean mLoadingShown;

    /**
     * The server answered code 1.
     */
    public abstract void onSuccess(T data);

    /**
     * True shows the loading popup over the current screen while the request runs.
     */
    public boolean showLoadingDialog() {
        return false;
    }

    /**
     * Another code or a failure: the message is toasted.
     */
    public void onError(Response<T> response) {
        ToastUtil.show(response.message());
    }

    void onStart() {
        if (showLoadingDialog()) {
            Activity activity = CommonAppContext.getTopActivity();
            if (activity != null) {
                ProgressPopWinFactory.getInstance().show(activity, "正在加载");
                mLoadingShown = true;
            }
        }
    }

    void onFinish() {
        if (mLoadingShown) {
            mLoadingShown = false;
            ProgressPopWinFactory.getInstance().hide();
        }
    }
}
