/*
 * Withdrawal detail. amount, fee and money are three separate money strings, stored next to the
 * bank and account, a state, the audit and creation dates, and remarks. The class does no
 * arithmetic between amount, fee and money, and whatever relation they have comes from the data as
 * received.
 */
package com.lx.huoyunuser.bean;

/**
 * 提现详情(cashDetail)
 */
public class TiXianDetailBean {

    private String amount;
    private String fee;
    private String money;
    private String bank;
    private String account;
    private String state;
    private String auditDate;
    private String remarks;
    private String createDate;

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getMoney() {
        return money;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getState() {
        return state;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }
}
