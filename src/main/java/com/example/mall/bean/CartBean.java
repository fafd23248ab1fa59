/*
 * One cart line as the server sends it, plus a local select flag for choosing lines. Every server
 * field is text, including price and quantity, so callers must parse them before doing arithmetic.
 */
package com.example.mall.bean;

public class CartBean {

    /**
     * Cart entry id, sent as cart_id.
     */
    private String id;
    /**
     * Goods this line refers to, distinct from the entry id.
     */
    private String good_id;
    private String name;
    private String img;
    private String spec_name;
    /**
     * Price as text, shown as sent.
     */
    private String second_price;
    /**
     * Quantity as text.
     */
    private String amount;
    /**
     * Local selection flag, not sent by the server.
     */
    private boolean select;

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

    /**
     * Starts false, as Java defaults boolean fields, until setSelect is called.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
