// Stand-in for the chat kit's EaseChatRowViewHolder (the kit runs only on the chat SDK): it binds
// its row and hands taps on the row's bubble to onBubbleClick.
package com.hyphenate.easeui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    private final MessageListItemClickListener mItemClickListener;
    private EMMessage message;

    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        mItemClickListener = itemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null) {
                    onBubbleClick(message);
                }
            }
        });
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setData(EMMessage item, int position) {
        message = item;
        ((EaseChatRow) itemView).setUpView(item, position);
    }

    public void onBubbleClick(EMMessage message) {
        if (mItemClickListener != null) {
            mItemClickListener.onBubbleClick(message);
        }
    }
}
