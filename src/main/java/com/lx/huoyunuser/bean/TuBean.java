/*
 * Holds only the url string returned after an image upload.
 */
package com.lx.huoyunuser.bean;

/**
 * 上传图片(uploadFile)后的地址
 */
public class TuBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
