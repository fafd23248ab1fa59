/*
 * Holds a list of FinancesBean entries, each a note, a signed amount and a creation time, all
 * strings stored as given.
 */
package com.example.mall.bean;

import java.util.List;

public class YuEBean {

    private List<FinancesBean> finances;

    public List<FinancesBean> getFinances() {
        return finances;
    }

    public void setFinances(List<FinancesBean> finances) {
        this.finances = finances;
    }

    /**
     * The sign is part of the money text, so telling whether an entry adds or removes money means
     * parsing it or checking its leading minus.
     */
    public static class FinancesBean {

        private String note;
        /**
         * Signed amount, e.g. "-20.00".
         */
        private String money;
        /**
         * Unix time in seconds.
         */
        private String created_time;

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}
