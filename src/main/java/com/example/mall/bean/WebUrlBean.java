/*
 * Holds four web address strings as plain fields, each with a getter and setter that return or
 * store the value unchanged. Nothing here validates or builds the addresses, and any field that
 * was never set stays null, so callers must check before loading one.
 */
package com.example.mall.bean;

public class WebUrlBean {
    /*weburl_one：资产截图（布置的上锁）
weburl_two：会员等级说明
weburl_three：创客加盟说明
weburl_four：养老保险金说明*/

    private String weburl_one;
    private String weburl_two;
    private String weburl_three;
    private String weburl_four;

    public String getWeburl_one() {
        return weburl_one;
    }

    public void setWeburl_one(String weburl_one) {
        this.weburl_one = weburl_one;
    }

    public String getWeburl_two() {
        return weburl_two;
    }

    public void setWeburl_two(String weburl_two) {
        this.weburl_two = weburl_two;
    }

    public String getWeburl_three() {
        return weburl_three;
    }

    public void setWeburl_three(String weburl_three) {
        this.weburl_three = weburl_three;
    }

    public String getWeburl_four() {
        return weburl_four;
    }

    public void setWeburl_four(String weburl_four) {
        this.weburl_four = weburl_four;
    }
}
