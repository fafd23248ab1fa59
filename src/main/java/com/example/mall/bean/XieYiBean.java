package com.example.mall.bean;

public class XieYiBean {

    /**
     * HTML of the agreement, shown by Web.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
