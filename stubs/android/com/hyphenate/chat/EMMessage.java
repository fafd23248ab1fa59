// Stand-in for the chat SDK's EMMessage (the served SDK needs Android native libraries).
package com.hyphenate.chat;

public class EMMessage {
    public enum Type {
        TXT, CUSTOM
    }

    private final Type type;
    private EMMessageBody body;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public Type getType() {
        return type;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
