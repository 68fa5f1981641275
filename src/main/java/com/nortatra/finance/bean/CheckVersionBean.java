/*
 * Holds the response of Api.getVersion: an int, a URL string and a base string, set through the
 * setters. Unlike the other beans it is not Serializable and has no nested data.
 */
package com.nortatra.finance.bean;

public class CheckVersionBean {

    private int finance_apk;
    private String finance_url;
    private String base;

    public int getFinance_apk() {
        return finance_apk;
    }

    public void setFinance_apk(int finance_apk) {
        this.finance_apk = finance_apk;
    }

    public String getFinance_url() {
        return finance_url;
    }

    public void setFinance_url(String finance_url) {
        this.finance_url = finance_url;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }
}
