/*
 * Wallet figures: balance, income, cash and cashProp, all kept as strings, so any arithmetic needs
 * parsing first.
 */
package com.lx.huoyunuser.bean;

/**
 * 钱包(userBalance)
 */
public class UserMoney {

    private String balance;
    private String income;
    private String cash;
    private String cashProp;

    public String getBalance() {
        return balance;
    }

    public String getIncome() {
        return income;
    }

    public String getCash() {
        return cash;
    }

    public String getCashProp() {
        return cashProp;
    }
}
