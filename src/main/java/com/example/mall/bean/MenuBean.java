package com.example.mall.bean;

/**
 * One home menu entry: an icon resource and its label.
 */
public class MenuBean {

    private int image;
    private String title;

    public MenuBean(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
