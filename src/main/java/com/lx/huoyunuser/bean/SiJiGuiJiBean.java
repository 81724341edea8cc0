/*
 * Driver positions for an order. Each entry gives one driver's lat and lon strings, a state, an
 * orderState, a nickname and a phone. state and orderState are two separate codes, so a caller
 * must read the one it needs. Coordinates are text and must be parsed before use.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 司机位置(orderTrackList)
 */
public class SiJiGuiJiBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String lat;
        private String lon;
        private String state;
        private String nickname;
        private String orderState;
        private String phone;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getState() {
            return state;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getPhone() {
            return phone;
        }
    }
}
