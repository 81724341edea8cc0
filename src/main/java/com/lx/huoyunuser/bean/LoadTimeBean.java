/*
 * Loading-time options. Each entry pairs a type string with a display title, and dataList stays
 * null until filled.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 装货时间(loadTimeList)
 */
public class LoadTimeBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
