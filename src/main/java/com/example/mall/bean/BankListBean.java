/*
 * Carries one bank card as six String fields with plain getters and setters: two ids, the bank's
 * name, the holder's name, the card number and a mobile number.
 */
package com.example.mall.bean;

import java.io.Serializable;

/**
 * One bank card. Serializable (and not Parcelable): it is put into intents as "data".
 */
public class BankListBean implements Serializable {

    /**
     * Card id; bank_id carries the same id.
     */
    private String id;
    private String bank_id;
    private String bank_name;
    private String bank_username;
    /**
     * Kept as a String, so leading zeros and long card numbers stay unchanged.
     */
    private String bank_number;
    /**
     * Phone number tied to the card.
     */
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_username() {
        return bank_username;
    }

    public void setBank_username(String bank_username) {
        this.bank_username = bank_username;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
