/*
 * Holds two strings, alias and head_pic, each read and written through its own getter and setter.
 */
package com.hyphenate.easeui.mallbean;

public class ImBean {

    private String alias;
    private String head_pic;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }
}
