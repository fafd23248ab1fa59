/*
 * Holds a money list result: a list of filter labels, a total amount and a list of FinancesBean
 * entries, each with its own type, amount, note and creation time. Every value is plain text set
 * through setters and returned unchanged by getters, with no parsing, checks or defaults, so an
 * unset field reads as null.
 */
package com.example.mall.bean;

import java.util.List;

public class JiangJinBean {

    /**
     * Type filter labels.
     */
    private List<String> type;
    /**
     * Total amount as text; nothing here relates it to the sum of the finances entries.
     */
    private String allMoney;
    private List<FinancesBean> finances;

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public List<FinancesBean> getFinances() {
        return finances;
    }

    public void setFinances(List<FinancesBean> finances) {
        this.finances = finances;
    }

    /**
     * One entry of the finances list; amounts and times stay strings, so any arithmetic or date
     * formatting needs the caller to parse them first.
     */
    public static class FinancesBean {

        private String type;
        private String money;
        private String note;
        /**
         * Unix time in seconds.
         */
        private String created_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
