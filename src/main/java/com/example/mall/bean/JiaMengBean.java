/*
 * Carries two parts of one response. rankinfos is a list of rank entries, each with a num, a name
 * and a money value. user is one record of region ids, place text, address, shop size and contact
 * details. Every value is a String, so num, money and shopsize need parsing before use as numbers.
 */
package com.example.mall.bean;

import java.util.List;

public class JiaMengBean {

    private List<RankinfosBean> rankinfos;
    /**
     * A single record, not a list; null until set.
     */
    private UserBean user;

    public List<RankinfosBean> getRankinfos() {
        return rankinfos;
    }

    public void setRankinfos(List<RankinfosBean> rankinfos) {
        this.rankinfos = rankinfos;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        /**
         * Region ids; place is their display text.
         */
        private String province;
        private String city;
        private String area;
        /**
         * Display text for the three region ids above; keep it in step with them when any id
         * changes.
         */
        private String place;
        private String address;
        /**
         * Shop size as text.
         */
        private String shopsize;
        /**
         * Contact person; linkmobile is their phone.
         */
        private String linkman;
        private String linkmobile;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getShopsize() {
            return shopsize;
        }

        public void setShopsize(String shopsize) {
            this.shopsize = shopsize;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getLinkmobile() {
            return linkmobile;
        }

        public void setLinkmobile(String linkmobile) {
            this.linkmobile = linkmobile;
        }
    }

    public static class RankinfosBean {

        /**
         * All three rank fields are Strings, so ordering entries by money needs parsing, since
         * "100" sorts before "20" as text.
         */
        private String num;
        private String name;
        private String money;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
