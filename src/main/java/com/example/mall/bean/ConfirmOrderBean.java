/*
 * Holds the data for an order confirmation: the cart lines being ordered, the delivery options,
 * the money totals, the pay channels and the default address. The nested beans come from
 * OrderPayBean and AddressBean, so a change to those types changes what is parsed here. All
 * amounts and counts are Strings, so any sum or comparison needs parsing first.
 */
package com.example.mall.bean;

import java.util.List;

public class ConfirmOrderBean {

    /**
     * Pay channels offered.
     */
    private OrderPayBean.WalletBean wallet;
    /**
     * Lines of the order, each with its own price, quantity and line total.
     */
    private List<InfosBean> infos;
    /**
     * Delivery options to choose from, each an id with a display name.
     */
    private List<DeliverTypeBean> deliver_type;
    /**
     * Money fields as text: goods subtotal, delivery charge, discount and the final total. This
     * bean does no arithmetic on them.
     */
    private String good_price;
    private String deliver_money;
    private String dis_price;
    /**
     * Total item count as text.
     */
    private String all_num;
    private String total_price;
    /**
     * Null when the user has no default address.
     */
    private AddressBean.InfosBean default_address;

    public OrderPayBean.WalletBean getWallet() {
        return wallet;
    }

    public void setWallet(OrderPayBean.WalletBean wallet) {
        this.wallet = wallet;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    public List<DeliverTypeBean> getDeliver_type() {
        return deliver_type;
    }

    public void setDeliver_type(List<DeliverTypeBean> deliver_type) {
        this.deliver_type = deliver_type;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getDeliver_money() {
        return deliver_money;
    }

    public void setDeliver_money(String deliver_money) {
        this.deliver_money = deliver_money;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public AddressBean.InfosBean getDefault_address() {
        return default_address;
    }

    public void setDefault_address(AddressBean.InfosBean default_address) {
        this.default_address = default_address;
    }

    /**
     * Cart line shown for confirmation. Unlike CartBean, it carries a per-line total_price and has
     * no spec name or select flag.
     */
    public static class InfosBean {

        /**
         * Cart entry id.
         */
        private String id;
        private String img;
        private String name;
        private String amount;
        private String second_price;
        /**
         * Line total as sent; this class does not derive it from amount and second_price.
         */
        private String total_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSecond_price() {
            return second_price;
        }

        public void setSecond_price(String second_price) {
            this.second_price = second_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }

    /**
     * Delivery option: id identifies the choice and name is its label.
     */
    public static class DeliverTypeBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
