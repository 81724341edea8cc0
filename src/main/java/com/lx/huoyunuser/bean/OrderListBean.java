/*
 * Paged order list. count1 and count2 are two counters kept as strings, totalPage is the page
 * count, and dataList holds the orders of one page. Each order carries its id, origin and
 * destination city and area, goods, weight, truck, freight type and amount, state and creation
 * date. These are a subset of OrderDetailBean's fields, and orderId appears in both.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 订单列表(orderList)
 */
public class OrderListBean {

    /**
     * Counts arrive as strings and stay null if not filled, so parse before use as numbers.
     */
    private String count1;
    private String count2;
    /**
     * An int that defaults to 0, so a reply without totalPage reads as zero pages.
     */
    private int totalPage;
    private List<DataListBean> dataList;

    public String getCount1() {
        return count1;
    }

    public String getCount2() {
        return count2;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String orderId;
        private String originCity;
        private String originArea;
        private String destinationCity;
        private String destinationArea;
        private String goods;
        private String weight;
        private String truck;
        private String freightType;
        private String freight;
        private String state;
        private String createDate;

        public String getOrderId() {
            return orderId;
        }

        public String getOriginCity() {
            return originCity;
        }

        public String getOriginArea() {
            return originArea;
        }

        public String getDestinationCity() {
            return destinationCity;
        }

        public String getDestinationArea() {
            return destinationArea;
        }

        public String getGoods() {
            return goods;
        }

        public String getWeight() {
            return weight;
        }

        public String getTruck() {
            return truck;
        }

        public String getFreightType() {
            return freightType;
        }

        public String getFreight() {
            return freight;
        }

        public String getState() {
            return state;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
