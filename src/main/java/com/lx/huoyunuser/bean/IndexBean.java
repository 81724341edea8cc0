/*
 * Home summary counts kept as strings, so a caller must parse drivers or msgs before comparing
 * them as numbers.
 */
package com.lx.huoyunuser.bean;

/**
 * 首页信息(indexInfo): 附近司机数, 未读消息数
 */
public class IndexBean {

    private String drivers;
    private String msgs;

    public String getDrivers() {
        return drivers;
    }

    public String getMsgs() {
        return msgs;
    }
}
