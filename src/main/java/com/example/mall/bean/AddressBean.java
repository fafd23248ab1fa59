/*
 * Holds a parsed address list. Each InfosBean in infos is one saved address, with consignee,
 * phone, region ids and their names, the street address and a default flag. Only the inner bean is
 * Serializable, so a single address can be passed between screens but the list wrapper cannot.
 */
package com.example.mall.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean {

    /**
     * Each entry is one address; the setter stores the given list itself.
     */
    private List<InfosBean> infos;

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    /**
     * Serializable: it travels in intents as the "data" extra. ConfirmOrderBean reuses it for the
     * default address.
     */
    public static class InfosBean implements Serializable {

        private String id;
        /**
         * Name of the receiving person; mobile is their contact number.
         */
        private String consignee;
        private String mobile;
        /**
         * Region ids; the *_info fields hold their names.
         */
        private String province;
        private String city;
        private String area;
        private String province_info;
        private String city_info;
        private String area_info;
        /**
         * Street-level part of the address, kept apart from the three region levels.
         */
        private String address;
        /**
         * "1" marks the default address.
         */
        private String is_default;

        /**
         * Plain accessors. Every field is a String, including the default flag, so callers compare
         * it with "1" rather than use a boolean.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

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

        public String getProvince_info() {
            return province_info;
        }

        public void setProvince_info(String province_info) {
            this.province_info = province_info;
        }

        public String getCity_info() {
            return city_info;
        }

        public void setCity_info(String city_info) {
            this.city_info = city_info;
        }

        public String getArea_info() {
            return area_info;
        }

        public void setArea_info(String area_info) {
            this.area_info = area_info;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
