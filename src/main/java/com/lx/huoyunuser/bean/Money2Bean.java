/*
 * Paged withdrawal records whose entries feed MyMoney2Adapter. Each entry's state is a code string
 * that the adapter maps to a label. cashId is the value handed on a row click, and amount is shown
 * with a minus sign. totalPage is an int that defaults to 0.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 提现记录(cashList)
 */
public class Money2Bean {

    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String cashId;
        private String amount;
        private String state;
        private String createDate;

        public String getCashId() {
            return cashId;
        }

        public String getAmount() {
            return amount;
        }

        public String getState() {
            return state;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
