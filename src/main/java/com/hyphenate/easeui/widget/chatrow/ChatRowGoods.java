/*
 * Renders a product card in the chat list from a custom message's parameters. The layout is
 * inflated first, then the title, price and image views are looked up from it. onSetUpView then
 * fills them from the goodsName, price and goodsImage entries, so each step depends on the one
 * before it.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.utils.GlideUtil;

import java.util.Map;

public class ChatRowGoods extends EaseChatRow {
    private ImageView img;
    private TextView title, price;

    public ChatRowGoods(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // When showSenderType is true the received layout is used, otherwise the sent one, and the
        // inflated views attach to this row.
        inflater.inflate(showSenderType ? R.layout.ease_row_received_user_goods
                : R.layout.ease_row_sent_user_goods, this);
    }

    @Override
    protected void onFindViewById() {
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        // The cast requires the layout's img view to be a RoundedImageView, though the field keeps
        // only the ImageView type.
        img = (RoundedImageView) findViewById(R.id.img);
    }

    @Override
    protected void onSetUpView() {
        EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
        Map<String, String> params = body.getParams();
        String goodsName = params.get("goodsName");
        title.setText(goodsName);

        String goodsPrice = params.get("price");
        // The stored text gets a yuan sign in front, so "25.00" shows as "¥25.00" and a missing
        // entry shows as "¥null".
        price.setText("¥" + goodsPrice);

        String goodsImage = params.get("goodsImage");
        // The goodsImage value is handed to GlideUtil together with the target view.
        GlideUtil.showImg(getContext(),goodsImage,img);

    }
}
