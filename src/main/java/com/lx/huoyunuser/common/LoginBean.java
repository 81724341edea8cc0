/*
 * Carries the login reply fields isBindPhone and perfect on top of CommonBean. LoginActivity
 * compares both with "0" and "1" to choose the next screen.
 */
package com.lx.huoyunuser.common;

import com.lx.huoyunuser.http.CommonBean;

public class LoginBean extends CommonBean {

    /**
     * isBindPhone : 1    //是否绑定   0未绑定  1绑定
     * uid : string   用户id
     */

    private String isBindPhone;
    private String perfect;
    public String getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getPerfect() {
        return perfect;
    }

    public void setPerfect(String perfect) {
        this.perfect = perfect;
    }
}
