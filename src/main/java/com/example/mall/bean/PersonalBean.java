/*
 * Holds a member's profile: alias, phone, sex, head picture, birthday and rank, plus money totals
 * and order counts. Every field is a string stored and returned unchanged, so counts and amounts
 * must be parsed before any arithmetic, and any unset field reads as null.
 */
package com.example.mall.bean;

public class PersonalBean {

    private String alias;
    private String mobile_phone;
    /**
     * "男" or "女".
     */
    private String sex;
    private String head_pic;
    /**
     * Birthday as text in whatever form it was set; no date parsing happens here.
     */
    private String birthday;
    /**
     * Rank as text; nothing here maps it to a label or a level.
     */
    private String memberrank;
    /**
     * Balance.
     */
    private String bank1;
    /**
     * Amount kept as text like bank1; no sum or check links the two.
     */
    private String bonusall;
    private String introducepv;
    /**
     * Order counts by state, as text.
     */
    private String order1;
    /**
     * Same form as order1: text, so "0" and null are different values and both need handling.
     */
    private String order3;
    private String order5;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMemberrank() {
        return memberrank;
    }

    public void setMemberrank(String memberrank) {
        this.memberrank = memberrank;
    }

    public String getBank1() {
        return bank1;
    }

    public void setBank1(String bank1) {
        this.bank1 = bank1;
    }

    public String getBonusall() {
        return bonusall;
    }

    public void setBonusall(String bonusall) {
        this.bonusall = bonusall;
    }

    public String getIntroducepv() {
        return introducepv;
    }

    public void setIntroducepv(String introducepv) {
        this.introducepv = introducepv;
    }

    public String getOrder1() {
        return order1;
    }

    public void setOrder1(String order1) {
        this.order1 = order1;
    }

    public String getOrder3() {
        return order3;
    }

    public void setOrder3(String order3) {
        this.order3 = order3;
    }

    public String getOrder5() {
        return order5;
    }

    public void setOrder5(String order5) {
        this.order5 = order5;
    }
}
