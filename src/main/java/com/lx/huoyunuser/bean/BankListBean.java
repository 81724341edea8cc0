/*
 * Bank-card list. dataList holds one entry per card with its cardId, bank name, account number and
 * holder name, all strings. dataList is null if never filled, so callers need to check it before
 * iterating.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 银行卡列表(cardList)
 */
public class BankListBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String cardId;
        private String bank;
        private String account;
        private String username;

        public String getCardId() {
            return cardId;
        }

        public String getBank() {
            return bank;
        }

        public String getAccount() {
            return account;
        }

        public String getUsername() {
            return username;
        }
    }
}
