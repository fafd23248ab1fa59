/*
 * Checks the chat row for a shared goods link. The delegate claims only custom messages with the
 * goodsLink event, binds title, price and image from the message's params, and on a tap both
 * reports the message to the list listener and opens GoodsDetails for the goods id. custom builds
 * such a send message from an event name and params.
 */
package com.hyphenate.easeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.MallTestCase;
import com.example.mall.activity.GoodsDetails;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.GoodsAdapterDelegate;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.prirovik.common.CommonAppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import mallserver.Store;

/** The test plays the chat screen: it asks the delegate for its rows, binds them and taps the bubble. */
public class GoodsCardTest extends MallTestCase {

    private static EMMessage custom(String event, Map<String, String> params) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody(event);
        body.setParams(params);
        message.setBody(body);
        return message;
    }

    @Test
    public void goodsLinkShowsACardThatOpensTheGoods() {
        Store.Goods goods = server.state().goods.get("1");
        Map<String, String> params = new HashMap<>();
        params.put("goodsID", goods.id);
        params.put("goodsName", goods.name);
        params.put("price", goods.skus.get(0).price.toPlainString());
        params.put("goodsImage", CommonAppConfig.HOST + "/img/" + goods.img);
        EMMessage card = custom("goodsLink", params);

        GoodsAdapterDelegate delegate = new GoodsAdapterDelegate();
        assertTrue(delegate.isForViewType(card, 0));
        // Neither another custom event nor a text message is claimed.
        assertFalse(delegate.isForViewType(custom("orderLink", params), 0));
        assertFalse(delegate.isForViewType(EMMessage.createSendMessage(EMMessage.Type.TXT), 0));

        // A plain Activity holding a FrameLayout gives the row a parent view and a context whose
        // started activities can be read.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(chat);
        chat.setContentView(list);
        EMMessage[] tapped = new EMMessage[1];
        // The listener returns true, yet the tap below still opens GoodsDetails, so opening the
        // goods does not hang on that return value.
        delegate.setListItemClickListener(message -> {
            tapped[0] = message;
            return true;
        });
        EaseChatRowViewHolder holder = delegate.onCreateViewHolder(list, false);
        list.addView(holder.itemView);
        delegate.onBindViewHolder(holder, 0, card);
        assertEquals(goods.name, ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        // The price shows as the params' price after a ¥ sign, with no space.
        assertEquals("¥" + params.get("price"), ((TextView) holder.itemView.findViewById(R.id.price)).getText().toString());
        ImageView img = holder.itemView.findViewById(R.id.img);
        // The image loads asynchronously from the host's /img/ path, so the test waits for a
        // drawable.
        await(() -> img.getDrawable() != null);

        holder.itemView.performClick();
        assertSame(card, tapped[0]);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(GoodsDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(goods.id, opened.getStringExtra("id"));
    }
}
