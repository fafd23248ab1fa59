// Stand-in for the chat kit's EaseMessageAdapterDelegate (the kit runs only on the chat SDK): it
// creates a row and its view holder, and binds messages through the holder.
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseMessageAdapterDelegate<T extends EMMessage, VH extends EaseChatRowViewHolder> {
    private MessageListItemClickListener mItemClickListener;

    public void setListItemClickListener(MessageListItemClickListener listener) {
        mItemClickListener = listener;
    }

    public abstract boolean isForViewType(T item, int position);

    public VH onCreateViewHolder(ViewGroup parent, boolean isSender) {
        return createViewHolder(getEaseChatRow(parent, isSender), mItemClickListener);
    }

    public void onBindViewHolder(VH holder, int position, T item) {
        holder.setData(item, position);
    }

    protected abstract EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender);

    protected abstract VH createViewHolder(View view, MessageListItemClickListener listener);
}
