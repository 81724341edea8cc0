/*
 * Common reply fields that Gson fills. result has no getter, because OkHttpHelper reads "result"
 * from the raw JSON itself.
 */
package com.lx.huoyunuser.http;

/**
 * 接口返回的公共字段
 */
public class CommonBean {

    private String result;      //"0" 成功
    private String resultNote;  //提示信息
    private String uid;

    public String getResultNote() {
        return resultNote;
    }

    public String getUid() {
        return uid;
    }
}
