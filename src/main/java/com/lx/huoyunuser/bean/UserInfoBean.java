/*
 * User profile. It holds icon, nickname, phone, id number, an idcards list, photo, point, exchange
 * and auditState, all strings apart from idcards. idcards is a list of strings that stays null if
 * unset, so callers need to check it before indexing.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 用户信息(userInfo)
 */
public class UserInfoBean {

    private String icon;
    private String nickname;
    private String phone;
    private String idnumber;
    private List<String> idcards;
    private String photo;
    private String point;
    private String exchange;
    private String auditState;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public List<String> getIdcards() {
        return idcards;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPoint() {
        return point;
    }

    public String getExchange() {
        return exchange;
    }

    public String getAuditState() {
        return auditState;
    }
}
