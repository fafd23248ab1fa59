package com.prirovik.common.interfaces;

/**
 * Reports a choice from a popup or a row: a type or code, a position and a text.
 */
public interface OnNoticeListener {
    void setNoticeListener(int type, int position, String content);
}
