/*
 * All fields are strings stored and returned unchanged, with no parsing or validation; order_id
 * sits beside the WeChat values to name the order being paid.
 */
package com.example.mall.bean;

/**
 * WeChat pay parameters of /api/order/orderPaySubmit.
 */
public class PayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Kept as text, not a number, so it passes through without any conversion.
     */
    private String timestamp;
    private String noncestr;
    /**
     * WeChat's "package" value.
     */
    private String packages;
    /**
     * Signature over the other values; they must be passed on exactly as received for it to stay
     * valid.
     */
    private String sign;
    /**
     * Order id carried with the pay values; it is not itself one of the WeChat fields.
     */
    private String order_id;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
