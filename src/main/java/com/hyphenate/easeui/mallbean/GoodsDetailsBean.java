/*
 * Plain data holder for a goods item's detail fields, with a getter and a setter for each field.
 * The nested SkuBean holds one option and HeavyBean holds the description. Apart from
 * SkuBean.select, the scalar values are all strings, including the collect flag, rank, price and
 * stock. A reader therefore has to parse them before comparing or doing arithmetic.
 */
package com.hyphenate.easeui.mallbean;

import java.util.List;

/**
 * A goods item's details (/api/goods/goodsInfo): images, collect flag, SKUs, texts and sales rank.
 */
public class GoodsDetailsBean {
    private String name;
    /**
     * Image addresses in list order; null if none were set.
     */
    private List<String> goods_images;
    /**
     * Held as text, not a boolean, so callers must compare the string itself.
     */
    private String is_collect;
    /**
     * One SkuBean per selectable option; null until set.
     */
    private List<SkuBean> sku;
    private String describe;
    private HeavyBean heavy;
    /**
     * The rank is held as a string, so ordering needs parsing first.
     */
    private String sale_amount_rank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(List<String> goods_images) {
        this.goods_images = goods_images;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public List<SkuBean> getSku() {
        return sku;
    }

    public void setSku(List<SkuBean> sku) {
        this.sku = sku;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public HeavyBean getHeavy() {
        return heavy;
    }

    public void setHeavy(HeavyBean heavy) {
        this.heavy = heavy;
    }

    public String getSale_amount_rank() {
        return sale_amount_rank;
    }

    public void setSale_amount_rank(String sale_amount_rank) {
        this.sale_amount_rank = sale_amount_rank;
    }

    /**
     * One option with its own image, price and stock, all held as text.
     */
    public static class SkuBean {
        private String id;
        private String value;
        private String img;
        /**
         * The price is a string; convert it before doing any arithmetic.
         */
        private String second_price;
        /**
         * The stock count is text; parse it before checking whether any is left.
         */
        private String stock;
        /**
         * False until setSelect is called; it is the only field that is not text.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSecond_price() {
            return second_price;
        }

        public void setSecond_price(String second_price) {
            this.second_price = second_price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * The goods description; desc is HTML.
     */
    public static class HeavyBean {
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
