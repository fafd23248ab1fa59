/*
 * Holds a list of goods summaries. Each item gives ids, a name, a main image, a description, a
 * price and a sales count, all as Strings with plain accessors.
 */
package com.example.mall.bean;

import java.util.List;

public class GoodsBean {

    /**
     * The setter stores the given list itself.
     */
    private List<InfosBean> infos;

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    public static class InfosBean {

        private String id;
        /**
         * Goods id of a collection or footprint record.
         */
        private String good_id;
        private String name;
        /**
         * Address of the main image for the list cell.
         */
        private String main_img;
        private String describe;
        /**
         * Price as text; parse it before comparing or sorting, since "10" sorts before "9" as a
         * string.
         */
        private String second_price;
        /**
         * Sales count as text, shown as sent.
         */
        private String sale_amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getMain_img() {
            return main_img;
        }

        public void setMain_img(String main_img) {
            this.main_img = main_img;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getSecond_price() {
            return second_price;
        }

        public void setSecond_price(String second_price) {
            this.second_price = second_price;
        }

        public String getSale_amount() {
            return sale_amount;
        }

        public void setSale_amount(String sale_amount) {
            this.sale_amount = sale_amount;
        }
    }
}
