/*
 * Wraps the region list returned for a lookup. Each entry is an id with a name, and
 * ProvinceAdapter shows the name.
 */
package com.example.mall.bean;

import java.io.Serializable;
import java.util.List;

public class DiQuBean {

    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public void setProvince(List<ProvinceBean> province) {
        this.province = province;
    }

    /**
     * One region (province, city or area). Serializable: returned in intents.
     */
    public static class ProvinceBean implements Serializable {

        /**
         * Region id, paired with name for display.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
