// Stand-in for the chat SDK's EMMessageBody (the served SDK needs Android native libraries).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
