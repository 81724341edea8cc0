/*
 * Gson fills this reply shape from JSON and callers read it through two getters; phone stays null
 * when the reply has no such field.
 */
package com.lx.huoyunuser.common;

/**
 * 只带提示信息的回复; customer 接口另带客服电话 phone
 */
public class PhoneStateBean {

    private String resultNote;
    private String phone;

    public String getResultNote() {
        return resultNote;
    }

    public String getPhone() {
        return phone;
    }
}
