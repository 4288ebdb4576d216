/*
 * Reply holder with a status code, a message and a payload kept as a single string.
 */
package com.norvivel.jinniu.union.bean;

/**
 * 广告位配置: the reply envelope of adPlace/config.
 */
public class AdvertisingConfigurationBean {
    private Integer code;
    private String msg;
    /**
     * The payload stays raw text, so whoever reads it must parse it.
     */
    private String data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
