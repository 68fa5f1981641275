/*
 * Holds two strings, driveinfo and base. It is Serializable, so it can go into a Bundle or an
 * Intent extra as a single value.
 */
package com.nortatra.finance.bean;

import java.io.Serializable;

public class WebJsonBean implements Serializable{

    private String driveinfo;
    private String base;

    public String getDriveinfo() {
        return driveinfo;
    }

    public void setDriveinfo(String driveinfo) {
        this.driveinfo = driveinfo;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }
}
