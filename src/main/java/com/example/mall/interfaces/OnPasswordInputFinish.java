/*
 * Single callback that hands a completed password string to whoever implements it.
 */
package com.example.mall.interfaces;

public interface OnPasswordInputFinish {
    void  inputFinish(String password);
}
