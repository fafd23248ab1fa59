// Stand-in for the chat kit's EaseEvent (the kit runs only on the chat SDK).
package com.hyphenate.easeui.model;

public class EaseEvent {
    public enum TYPE {
        CONTACT
    }

    public String event;
    public TYPE type;
    public String message;

    public static EaseEvent create(String event, TYPE type) {
        EaseEvent easeEvent = new EaseEvent();
        easeEvent.event = event;
        easeEvent.type = type;
        return easeEvent;
    }
}
