/*
 * Describes one app update as plain Serializable fields with get/set pairs; nothing here compares
 * versionCode with the installed app.
 */
package com.norvivel.jinniu.union.bean;

import java.io.Serializable;

/**
 * An app update; type 1 is forced.
 */
public class VersionBean implements Serializable {
    /**
     * An int, so versions compare numerically, e.g. 12 > 9, whereas comparing versionName text
     * would put "1.12" before "1.9".
     */
    private int versionCode;
    private String versionName;
    private String remark;
    /**
     * Primitive, so an unset type reads 0.
     */
    private int type;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
