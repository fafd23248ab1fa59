/*
 * Callback reporting a chosen payment channel with order id, price, sheet and name.
 */
package com.example.mall.interfaces;

public interface PayPopListener {
    void setPayPopListener(String orderid,String price,String sheet,String name);
}
