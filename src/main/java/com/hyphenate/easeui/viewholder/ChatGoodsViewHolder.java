/*
 * Holds a goods-card chat row and opens the product detail screen when its bubble is tapped.
 * create builds a new ChatRowGoods itself, while the constructor takes an existing view.
 * onBubbleClick first lets the base class handle the click, then reads the goodsID parameter and
 * passes it as the "id" extra of the intent started through ActivityRouter.
 */
package com.hyphenate.easeui.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.ChatRowGoods;
import com.prirovik.common.ActivityRouter;

public class ChatGoodsViewHolder extends EaseChatRowViewHolder {

    public ChatGoodsViewHolder(View itemView, MessageListItemClickListener listener) {
        super(itemView, listener);
    }

    public static ChatGoodsViewHolder create(ViewGroup parent, boolean isSender, MessageListItemClickListener listener) {
        return new ChatGoodsViewHolder(new ChatRowGoods(parent.getContext(), isSender), listener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // The base handling runs first, and navigation is added after it.
        super.onBubbleClick(message);
        if (message.getType() == EMMessage.Type.CUSTOM) {
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            // This repeats the check from GoodsAdapterDelegate.isForViewType, so a tap on any
            // other kind of message only gets the base handling.
            if (body.event().equals("goodsLink")) {
                //商品详情跳转
                String id = body.getParams().get("goodsID");
                // The target screen is given as a class name string, so renaming that activity
                // breaks this only at run time. id is passed unchanged, even when the message has
                // no goodsID entry.
                Intent intent = ActivityRouter.getIntent(getContext(), "com.example.mall.activity.GoodsDetails");
                intent.putExtra("id", id);
                ActivityRouter.startActivity(getContext(), intent);
            }
        }
    }
}
