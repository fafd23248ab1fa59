// Stand-in for the chat kit's EaseChatRow (the kit runs only on the chat SDK): a row inflates its
// layout when built and binds a message in setUpView.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    // true for a received message (the sender's side is shown), false for a sent one.
    protected boolean showSenderType;
    protected EMMessage message;
    protected int position;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        showSenderType = !isSender;
        inflater = LayoutInflater.from(context);
        onInflateView();
        onFindViewById();
    }

    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
