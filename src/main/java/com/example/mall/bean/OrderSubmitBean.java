package com.example.mall.bean;

public class OrderSubmitBean {

    /**
     * Id of the order just created.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
