/*
 * Paged income details. totalPage gives the page count, and dataList holds the entries that
 * MyMoney1Adapter draws, each with title, money and createDate. totalPage is an int and reads 0
 * when never filled, unlike the string fields.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 收入明细(incomeList)
 */
public class Money1Bean {

    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String title;
        private String money;
        private String createDate;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
