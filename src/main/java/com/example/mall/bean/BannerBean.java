/*
 * Holds two carousel lists for one screen. Each entry is an ItemBean with an image and a target,
 * and its type field decides how url is read.
 */
package com.example.mall.bean;

import java.util.List;

public class BannerBean {

    /**
     * Upper carousel.
     */
    private List<ItemBean> up;
    /**
     * Lower carousel.
     */
    private List<ItemBean> down;

    /**
     * Returns the list as set, or null if none was set.
     */
    public List<ItemBean> getUp() {
        return up;
    }

    public void setUp(List<ItemBean> up) {
        this.up = up;
    }

    public List<ItemBean> getDown() {
        return down;
    }

    public void setDown(List<ItemBean> down) {
        this.down = down;
    }

    public static class ItemBean {

        /**
         * "1": url is a web link; otherwise url is a goods id.
         */
        private String type;
        private String url;
        /**
         * Image address of the slide.
         */
        private String img;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
