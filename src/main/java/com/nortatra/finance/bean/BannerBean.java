/*
 * Data holder for a banner response: a base string plus a list of banner entries. Each entry
 * carries an image URL, a category id, a visibility flag, an app tag, an id, a link URL and a
 * status. When fastjson parses into this class it matches JSON keys to the getter/setter names, so
 * renaming a pair changes which key is read.
 */
package com.nortatra.finance.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {

    private String base;
    /**
     * Null when the response has no data key, so callers must check it before iterating.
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
     * One banner entry. Its int fields stay 0 when the matching key is absent from the JSON.
     */
    public static class DataBean {

        private String imgurl;
        private int cateid;
        private int showorhide;
        private String apptag;
        private int id;
        /**
         * A plain string taken as received; nothing here checks or opens it.
         */
        private String adverurl;
        private int status;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getCateid() {
            return cateid;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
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

        public String getApptag() {
            return apptag;
        }

        public void setApptag(String apptag) {
            this.apptag = apptag;
        }

        public String getAdverurl() {
            return adverurl;
        }

        public void setAdverurl(String adverurl) {
            this.adverurl = adverurl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
