/*
 * Holds a result that is only a list of strings. getDataList returns it as is, or null if unset.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 名称列表(loadTypeList, goodsList, truckList)
 */
public class CheListBean {

    private List<String> dataList;

    public List<String> getDataList() {
        return dataList;
    }
}
