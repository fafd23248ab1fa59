/*
 * Holds a list result: a total amount and ListBean entries, each with a username, amount, note and
 * creation time. All of these are strings, set and returned unchanged with no checks.
 */
package com.example.mall.bean;

import java.util.List;

public class TuanDuiBean {

    /**
     * Total as text; nothing here recomputes it from the list entries.
     */
    private String allMoney;
    private List<ListBean> list;

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry; its money is text, so callers parse it before summing or comparing.
     */
    public static class ListBean {

        /**
         * Username as given; no lookup or formatting happens here.
         */
        private String username;
        private String money;
        private String note;
        /**
         * Unix time in seconds.
         */
        private String created_time;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}
