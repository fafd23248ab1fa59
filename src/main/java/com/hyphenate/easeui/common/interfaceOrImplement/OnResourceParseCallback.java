package com.hyphenate.easeui.common.interfaceOrImplement;

/**
 * What a screen does with each state of a Resource; only onSuccess must be written.
 */
public abstract class OnResourceParseCallback<T> {
    // When true, an error is not toasted before onError.
    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
