/*
 * Holds the response of Api.getSplash: a base string plus one splash entry object rather than a
 * list. The entry carries an image URL and a separate play URL, an app tag, an id, an open-type
 * code, a status and a visibility flag. This class only carries these values and makes no choice
 * between the two URLs.
 */
package com.nortatra.finance.bean;

import java.io.Serializable;

public class SplashBean implements Serializable{

    private String base;
    /**
     * A single object, not a list; null when the response omits the data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public static class DataBean {

        private String apptag;
        private String splashplayurl;
        private String splashimgurl;
        private int id;
        /**
         * Kept as a raw int; this class defines no meaning for its values.
         */
        private int opentype;
        /**
         * Like the other int fields, it stays 0 if the key is missing.
         */
        private int status;
        private int showorhide;

        public String getSplashimgurl() {
            return splashimgurl;
        }

        public void setSplashimgurl(String splashimgurl) {
            this.splashimgurl = splashimgurl;
        }

        public String getSplashplayurl() {
            return splashplayurl;
        }

        public void setSplashplayurl(String splashplayurl) {
            this.splashplayurl = splashplayurl;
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

        public int getOpentype() {
            return opentype;
        }

        public void setOpentype(int opentype) {
            this.opentype = opentype;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
