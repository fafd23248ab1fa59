package com.example.mall.bean;

/**
 * Data of the address save. Nothing in it is read.
 */
public class NewAddressBean {
}
