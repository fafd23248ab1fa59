package com.example.mall.bean;

/**
 * Data of /api/cart/addCart. Nothing in it is read; only the envelope's msg is shown.
 */
public class AddCartBean {
}
