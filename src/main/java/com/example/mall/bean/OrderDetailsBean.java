/*
 * Holds one order's full details. InfoBean carries the order's ids, state, money, payment flags,
 * notes, merchant phone and two lists: the goods (GoodsBean) and the shipments (ExpressBean).
 * GoodsBean is also the item type of OrderBean.InfosBean, so the order list and this detail share
 * it. Money, state and times are strings passed through unchanged; only refused_num is numeric and
 * defaults to 0 when never set.
 */
package com.example.mall.bean;

import java.util.List;

public class OrderDetailsBean {

    /**
     * Null until setInfo is called; every detail is reached through it.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * One ordered item with its id, name, image, spec name, second_price and amount, all as text.
     * It is shared with OrderBean.InfosBean, so adding or renaming a field here affects both the
     * order list and the detail.
     */
    public static class GoodsBean {

        private String good_id;
        private String name;
        private String img;
        private String spec_name;
        /**
         * Price as text; callers must parse it to do arithmetic.
         */
        private String second_price;
        /**
         * Kept as text like the other fields; parse it before using it as a number.
         */
        private String amount;

        public String getGood_id() {
            return good_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getSecond_price() {
            return second_price;
        }

        public void setSecond_price(String second_price) {
            this.second_price = second_price;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * Holds express_name and express_no as text; InfoBean keeps a list of these, so one order can
     * carry more than one.
     */
    public static class ExpressBean {

        private String express_name;
        private String express_no;

        public String getExpress_name() {
            return express_name;
        }

        public void setExpress_name(String express_name) {
            this.express_name = express_name;
        }

        public String getExpress_no() {
            return express_no;
        }

        public void setExpress_no(String express_no) {
            this.express_no = express_no;
        }
    }

    /**
     * Detail record of one order; every field except refused_num is a reference that stays null
     * until set.
     */
    public static class InfoBean {

        private String id;
        private String order_no;
        /**
         * Compared as text; nothing here restricts its values.
         */
        private String state;
        /**
         * Goods of the order; null when unset, so check it before iterating.
         */
        private List<GoodsBean> goods;
        /**
         * Goods total and actual_total_money below are separate strings; nothing here checks that
         * they agree, and nothing parses them.
         */
        private String goods_money;
        private String actual_total_money;
        /**
         * Unix time in seconds.
         */
        private String created_time;
        /**
         * List of ExpressBean; null until set, and may hold more than one entry.
         */
        private List<ExpressBean> express;
        /**
         * "1" once paid.
         */
        private String is_pay;
        /**
         * Payment type as text; no codes are defined here.
         */
        private String pay_type;
        private String remark;
        /**
         * HTML.
         */
        private String delivery_note;
        /**
         * The only numeric field; it defaults to 0 when never set, while the strings default to
         * null.
         */
        private int refused_num;
        /**
         * HTML.
         */
        private String return_note;
        /**
         * Merchant phone.
         */
        private String tel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public String getGoods_money() {
            return goods_money;
        }

        public void setGoods_money(String goods_money) {
            this.goods_money = goods_money;
        }

        public String getActual_total_money() {
            return actual_total_money;
        }

        public void setActual_total_money(String actual_total_money) {
            this.actual_total_money = actual_total_money;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public List<ExpressBean> getExpress() {
            return express;
        }

        public void setExpress(List<ExpressBean> express) {
            this.express = express;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDelivery_note() {
            return delivery_note;
        }

        public void setDelivery_note(String delivery_note) {
            this.delivery_note = delivery_note;
        }

        public int getRefused_num() {
            return refused_num;
        }

        public void setRefused_num(int refused_num) {
            this.refused_num = refused_num;
        }

        public String getReturn_note() {
            return return_note;
        }

        public void setReturn_note(String return_note) {
            this.return_note = return_note;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
