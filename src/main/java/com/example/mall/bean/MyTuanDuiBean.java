/*
 * Holds a team summary returned as strings: three count fields plus a list of DownusersBean
 * entries, one for each listed lower member. Every accessor stores or returns its field unchanged,
 * with one exception: getTruename falls back to the username when the real name is empty. No count
 * is computed here, so team_num is whatever value was set and is never derived from the other two
 * fields.
 */
package com.example.mall.bean;

import android.text.TextUtils;

import java.util.List;

public class MyTuanDuiBean {

  /*"team_num":"一级人数+二级人数",
    "one_layer_num":"一级人数",
    "two_layer_num":"二级人数",
    "downusers": */


    private String team_num;
    private String one_layer_num;
    private String two_layer_num;
    /**
     * Stays null until set; the getter returns this same list reference rather than a copy.
     */
    private List<DownusersBean> downusers;

    public String getTeam_num() {
        return team_num;
    }

    public void setTeam_num(String team_num) {
        this.team_num = team_num;
    }

    public String getOne_layer_num() {
        return one_layer_num;
    }

    public void setOne_layer_num(String one_layer_num) {
        this.one_layer_num = one_layer_num;
    }

    public String getTwo_layer_num() {
        return two_layer_num;
    }

    public void setTwo_layer_num(String two_layer_num) {
        this.two_layer_num = two_layer_num;
    }

    public List<DownusersBean> getDownusers() {
        return downusers;
    }

    public void setDownusers(List<DownusersBean> downusers) {
        this.downusers = downusers;
    }

    /**
     * A non-static inner class, so in Java each DownusersBean instance is tied to an enclosing
     * MyTuanDuiBean instance and cannot be created without one.
     */
    public class DownusersBean {

        /**
         * state : 锁定
         * memberrank : 普通会员
         * num : 该会员下级人数
         */


        private String id;
        private String username;
        private String truename;
        private String state;
        private String pay_date;
        private String mobile_phone;
        private String memberrank;
        /**
         * Kept as a string, so callers must parse it before doing any arithmetic on it.
         */
        private String num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTruename() {
            // TextUtils.isEmpty is true for both null and "", so truename "" with username "abc"
            // returns "abc". The field itself keeps its empty value, and if username is also unset
            // the result is null.
            if (TextUtils.isEmpty(truename)){
                return getUsername();
            }
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPay_date() {
            return pay_date;
        }

        public void setPay_date(String pay_date) {
            this.pay_date = pay_date;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getMemberrank() {
            return memberrank;
        }

        public void setMemberrank(String memberrank) {
            this.memberrank = memberrank;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
