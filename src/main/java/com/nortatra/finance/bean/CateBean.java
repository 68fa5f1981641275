/*
 * Data holder for the category list returned by Api.getCateList: a base string and a list of
 * categories. Each category has a sort value, a name, a visibility flag, an id and a separate
 * finance category id. fastjson maps keys through the getter/setter pairs, so underscored names
 * such as finance_catename match keys with the same underscores.
 */
package com.nortatra.finance.bean;

import java.io.Serializable;
import java.util.List;

public class CateBean implements Serializable {

    private String base;
    private List<DataBean> data;

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stored as received; nothing in this class orders the list by it.
         */
        private int sorted;
        private String finance_catename;
        private int showorhide;
        private int id;
        /**
         * Independent of id; neither value is derived from the other.
         */
        private int finance_cateid;

        public int getSorted() {
            return sorted;
        }

        public void setSorted(int sorted) {
            this.sorted = sorted;
        }

        public String getFinance_catename() {
            return finance_catename;
        }

        public void setFinance_catename(String finance_catename) {
            this.finance_catename = finance_catename;
        }

        public int getShoworhide() {
            return showorhide;
        }

        public void setShoworhide(int showorhide) {
            this.showorhide = showorhide;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFinance_cateid() {
            return finance_cateid;
        }

        public void setFinance_cateid(int finance_cateid) {
            this.finance_cateid = finance_cateid;
        }
    }
}
