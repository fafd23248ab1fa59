/*
 * Holds receipt accounts: one OrterBean each for WeChat and Alipay, and a list of BankListBean
 * entries. An OrterBean's state tells bound from unbound, and its other fields hold a name, the
 * account text and a QR image address. All values are strings stored unchanged.
 */
package com.example.mall.bean;

import java.io.Serializable;
import java.util.List;

public class TiXianTypeBean {

    /**
     * Null until set, so check it before reading its state.
     */
    private OrterBean wechat;
    private OrterBean alipay;
    /**
     * Bank accounts are kept as a list, unlike the single WeChat and Alipay entries, so more than
     * one can be held.
     */
    private List<BankListBean> bank;

    public OrterBean getWechat() {
        return wechat;
    }

    public void setWechat(OrterBean wechat) {
        this.wechat = wechat;
    }

    public OrterBean getAlipay() {
        return alipay;
    }

    public void setAlipay(OrterBean alipay) {
        this.alipay = alipay;
    }

    public List<BankListBean> getBank() {
        return bank;
    }

    public void setBank(List<BankListBean> bank) {
        this.bank = bank;
    }

    /**
     * A receipt account. Serializable: passed as the "data" extra.
     */
    public static class OrterBean implements Serializable {

        /**
         * "0" unbound, otherwise bound.
         */
        private String state;
        /**
         * All fields are Strings, so the whole object serializes along with them.
         */
        private String name;
        /**
         * Account (WeChat id or Alipay account).
         */
        private String chat;
        /**
         * URL of the receipt QR image.
         */
        private String code;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChat() {
            return chat;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
