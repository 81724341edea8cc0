/*
 * Banner list holding one entry per slide, each with image, type and url strings. There are no
 * setters, so the values are only read.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 轮播图(bannerList)
 */
public class BannerListBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String image;
        private String type;
        private String url;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
