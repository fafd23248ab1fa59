// Stand-in for the chat kit's MessageListItemClickListener (the kit runs only on the chat SDK).
package com.hyphenate.easeui.interfaces;

import com.hyphenate.chat.EMMessage;

public interface MessageListItemClickListener {
    boolean onBubbleClick(EMMessage message);
}
