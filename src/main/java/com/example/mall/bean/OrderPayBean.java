/*
 * Holds what a pay step needs: WalletBean offers up to three ways to pay, each a PayWayBean with a
 * label and a sheet code, and the nested OrderBean carries the amount to pay. Values are stored as
 * given, with no checks.
 */
package com.example.mall.bean;

public class OrderPayBean {

    /**
     * Null until set; check it before reading any pay way.
     */
    private WalletBean wallet;
    private OrderBean order;

    public WalletBean getWallet() {
        return wallet;
    }

    public void setWallet(WalletBean wallet) {
        this.wallet = wallet;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Fixed to three named slots, so adding another pay way needs a new field, getter and setter
     * here.
     */
    public static class WalletBean {

        /**
         * Balance; null when not offered.
         */
        private PayWayBean bank1;
        /**
         * WeChat; null when not offered.
         */
        private PayWayBean new_weixin;
        /**
         * Alipay; null when not offered.
         */
        private PayWayBean new_alipay;

        public PayWayBean getBank1() {
            return bank1;
        }

        public void setBank1(PayWayBean bank1) {
            this.bank1 = bank1;
        }

        public PayWayBean getNew_weixin() {
            return new_weixin;
        }

        public void setNew_weixin(PayWayBean new_weixin) {
            this.new_weixin = new_weixin;
        }

        public PayWayBean getNew_alipay() {
            return new_alipay;
        }

        public void setNew_alipay(PayWayBean new_alipay) {
            this.new_alipay = new_alipay;
        }
    }

    /**
     * The label and the sheet code are independent strings; nothing here ties a sheet code to the
     * slot it sits in.
     */
    public static class PayWayBean {

        /**
         * Label shown.
         */
        private String name;
        /**
         * Pay sheet code: "bank1", "wx_app" or "new_alipay".
         */
        private String sheet;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSheet() {
            return sheet;
        }

        public void setSheet(String sheet) {
            this.sheet = sheet;
        }
    }

    /**
     * Carries only the amount to pay, as text; inside OrderPayBean this name refers to this nested
     * class, not com.example.mall.bean.OrderBean.
     */
    public static class OrderBean {

        private String actual_total_money;

        public String getActual_total_money() {
            return actual_total_money;
        }

        public void setActual_total_money(String actual_total_money) {
            this.actual_total_money = actual_total_money;
        }
    }
}
