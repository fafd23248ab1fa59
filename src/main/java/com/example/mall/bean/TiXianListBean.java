/*
 * Holds a list result with two filter sets, a list of way labels and a list of StateBean text and
 * value pairs, along with a total amount and the ListBean entries. Each entry has a way, an
 * amount, a state label and a creation time. All values are strings passed through unchanged, and
 * nothing links an entry's state label to a StateBean value.
 */
package com.example.mall.bean;

import java.util.List;

public class TiXianListBean {

    /**
     * Way filter labels.
     */
    private List<String> type;
    /**
     * State filter options; each pairs a shown text with a value, unlike type, which holds labels
     * only.
     */
    private List<StateBean> state;
    /**
     * Total as text; it is not checked against the sum of the list entries.
     */
    private String allMoney;
    private List<ListBean> list;

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public List<StateBean> getState() {
        return state;
    }

    public void setState(List<StateBean> state) {
        this.state = state;
    }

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
     * One entry; its state is a label, not a StateBean value, so matching it to a filter means
     * comparing text.
     */
    public static class ListBean {

        /**
         * Way (bank) of the withdrawal.
         */
        private String type;
        private String money;
        /**
         * State label.
         */
        private String state;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }

    public static class StateBean {

        /**
         * Label; never contains a comma.
         */
        private String text;
        /**
         * Value paired with text; kept as a string, with no format enforced here.
         */
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
