/*
 * Holds a list of order summaries; each InfosBean keeps an order's id, number, state code, paid
 * total, creation time and its goods. The goods use OrderDetailsBean.GoodsBean, the same type that
 * OrderDetailsBean.InfoBean lists. All values are stored exactly as given, with no checks.
 */
package com.example.mall.bean;

import java.util.List;

public class OrderBean {

    private List<InfosBean> infos;

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    public static class InfosBean {

        private String id;
        private String order_no;
        /**
         * 1 待付款, 3 待发货, 5 待收货, 7 已完成, 9 退货申请中 ... as in OrderDetails.
         */
        private String state;
        /**
         * Amount actually charged, kept as text; parse it before doing any arithmetic.
         */
        private String actual_total_money;
        /**
         * Creation time as text; nothing in this class fixes its format.
         */
        private String created_time;
        /**
         * Goods of this order, typed as OrderDetailsBean.GoodsBean, so any change to that class
         * also changes the entries of this list.
         */
        private List<OrderDetailsBean.GoodsBean> goods;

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

        public List<OrderDetailsBean.GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<OrderDetailsBean.GoodsBean> goods) {
            this.goods = goods;
        }
    }
}
