/*
 * Holds the saved-address list. Each DataListBean carries one address's id, contact name and
 * phone, coordinates, province, city and town names, title and detail. All values are strings and
 * there are no setters, so callers read them as given, and a field that was never filled returns
 * null.
 */
package com.lx.huoyunuser.base;

import java.util.List;

/**
 * 常用地址列表(addressList); addressDetail 的回复直接解析为 DataListBean
 */
public class MyAddressBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String userName;
        /**
         * Latitude and longitude come as text, so a value such as "30.5" must be parsed before use
         * as a number.
         */
        private String lat;
        private String lng;
        private String provinceName;
        private String cityName;
        private String townName;
        private String title;
        private String detail;
        private String phone;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getTownName() {
            return townName;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getPhone() {
            return phone;
        }
    }
}
