/*
 * One shape serves two replies, messages and FAQs, each entry having a title, content and
 * createDate. Because both share this class, changing its fields affects both.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 消息列表(userMsgList)与常见问题(faqList)
 */
public class MessageBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String title;
        private String content;
        private String createDate;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
