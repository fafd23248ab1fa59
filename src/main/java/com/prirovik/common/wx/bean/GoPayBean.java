/*
 * Carries the fields that WxPay copies into a WeChat PayReq, plus an order id.
 */
package com.prirovik.common.wx.bean;

public class GoPayBean {

    public String order_id;
    public String appid;
    public String noncestr;
    public String packages;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;

}
