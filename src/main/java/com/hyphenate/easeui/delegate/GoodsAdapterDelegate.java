/*
 * Routes custom chat messages whose event is "goodsLink" to a product-card row. isForViewType
 * picks those messages, getEaseChatRow builds a ChatRowGoods view for the sending or receiving
 * side, and createViewHolder wraps that view in a ChatGoodsViewHolder that handles taps.
 */
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.ChatGoodsViewHolder;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.ChatRowGoods;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class GoodsAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Only custom messages reach the cast to EMCustomMessageBody, and every other type returns
        // false.
        if (item.getType() == EMMessage.Type.CUSTOM) {
            EMCustomMessageBody body = (EMCustomMessageBody) item.getBody();
            // The event must match exactly, case included, and ChatGoodsViewHolder tests the same
            // literal, so the two must change together.
            return body.event().equals("goodsLink");
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowGoods(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener listener) {
        return new ChatGoodsViewHolder(view, listener);
    }
}
