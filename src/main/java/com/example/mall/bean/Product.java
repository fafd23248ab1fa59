/*
 * Groups SKU entries under titled sections: each Classify pairs a title with the SkuBean list it
 * was built with, and the list reference is stored as passed.
 */
package com.example.mall.bean;

import com.hyphenate.easeui.mallbean.GoodsDetailsBean;

import java.util.List;

public class Product {

    public List<Classify> classify;

    public static class Classify {
        public String title;
        public List<GoodsDetailsBean.SkuBean> des;

        public Classify(String title, List<GoodsDetailsBean.SkuBean> des) {
            this.title = title;
            this.des = des;
        }
    }

}
