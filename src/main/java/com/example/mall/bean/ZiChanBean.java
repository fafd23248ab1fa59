/*
 * Carries a wallet snapshot: a list of bank cards, a lock-state string, two balance strings, a
 * message string and a boolean named cashPass2. Each accessor stores or returns its value
 * unchanged, so the balances remain text and must be parsed before any comparison or sum. A field
 * that was never set stays null, and cashPass2 stays false.
 */
package com.example.mall.bean;

import java.util.List;

public class ZiChanBean {

    /*"bankcards": [
        {
            "bankcardid": "银行ID",
                "truename": "会员真实姓名",
                "bankname": "银行名称",
                "cardnumber": "银行卡号(后四位)",
                "default": "默认,空白则不默认"
        }
    ],
            "restate": "0:未上锁,1:上锁",
            "money": "钱包余额",
            "kmoney": "可提现余额",
            "message": "无法提现提示信息"*/
    private boolean cashPass2;
    /**
     * Null until set; the getter hands back this same list, so changes the caller makes to it show
     * up here.
     */
    private List<BankListBean> bankcards;
    private String restate;
    /**
     * Both balances are strings, so "10.5" must be parsed to a number before it is compared with
     * an amount.
     */
    private String money;
    private String kmoney;
    private String message;

    public boolean isCashPass2() {
        return cashPass2;
    }

    public void setCashPass2(boolean cashPass2) {
        this.cashPass2 = cashPass2;
    }

    public List<BankListBean> getBankcards() {
        return bankcards;
    }

    public void setBankcards(List<BankListBean> bankcards) {
        this.bankcards = bankcards;
    }

    public String getRestate() {
        return restate;
    }

    public void setRestate(String restate) {
        this.restate = restate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getKmoney() {
        return kmoney;
    }

    public void setKmoney(String kmoney) {
        this.kmoney = kmoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
