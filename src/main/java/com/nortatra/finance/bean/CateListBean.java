/*
 * Carries one page of articles parsed from JSON: a base string and a list of entries, each entry
 * holding three strings for a title, a thumbnail url and a page url. The converter fills both
 * levels through the setters, and NetTest checks that an entry's three underscored keys reach the
 * matching getters.
 */
package com.nortatra.finance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response of getInfoList: one page of a category's articles. Property names follow the JSON
 * keys, underscores included, so fastjson can bind them.
 */
public class CateListBean implements Serializable {

    private String base;
    /**
     * Null when the response has no data key, so a reader checks it before indexing.
     */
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

    /**
     * One article: its title, thumbnail url and the url of its page.
     */
    public static class DataBean {

        private String finance_name;
        private String finance_imgurl;
        private String finance_playurl;

        public String getFinance_name() {
            return finance_name;
        }

        public void setFinance_name(String finance_name) {
            this.finance_name = finance_name;
        }

        public String getFinance_imgurl() {
            return finance_imgurl;
        }

        public void setFinance_imgurl(String finance_imgurl) {
            this.finance_imgurl = finance_imgurl;
        }

        public String getFinance_playurl() {
            return finance_playurl;
        }

        public void setFinance_playurl(String finance_playurl) {
            this.finance_playurl = finance_playurl;
        }
    }
}
