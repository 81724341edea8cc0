/*
 * Full order detail. It holds the order's state and freight, and the pickup and delivery
 * addresses, each with province, city, area, title, detail, coordinates and contact. It also holds
 * distance, load time, goods, truck, load type, weight, surplus, remarks, dates and reason. Two
 * nested lists come with it: orderLog for the tracking rows drawn by OrderDetail1Adapter, and
 * orderDriver for the driver rows drawn by OrderDetail2Adapter. Every scalar is a string, so
 * numbers and coordinates must be parsed by the caller.
 */
package com.lx.huoyunuser.bean;

import java.util.List;

/**
 * 订单详情(orderDetail)
 */
public class OrderDetailBean {

    /**
     * Kept as an unparsed string, and this class gives its values no meaning.
     */
    private String state;
    private String freightType;
    private String freight;
    private String originProvince;
    private String originCity;
    private String originArea;
    private String originTitle;
    private String originDetail;
    /**
     * Origin coordinates are named Lat/Lon, while MyAddressBean uses lat/lng, so code that copies
     * between the two must map lng to Lon by hand.
     */
    private String originLat;
    private String originLon;
    private String originUsername;
    private String originPhone;
    private String destinationProvince;
    private String destinationCity;
    private String destinationArea;
    private String destinationTitle;
    private String destinationDetail;
    /**
     * Destination coordinates are strings too, such as "30.5", and need Double.parseDouble before
     * use as numbers.
     */
    private String destinationLat;
    private String destinationLon;
    private String destinationUsername;
    private String destinationPhone;
    private String distance;
    private String loadTime;
    private String goods;
    private String truck;
    private String loadType;
    private String weight;
    private String surplus;
    private String remarks;
    private String orderId;
    private String createDate;
    private String auditDate;
    /**
     * reason and auditDate are plain strings with no tie to state in this class, and either one is
     * null when not filled.
     */
    private String reason;
    /**
     * Null rather than empty when not filled. OrderDetail1Adapter calls size() on the list it is
     * given, so it needs a non-null list.
     */
    private List<OrderLogBean> orderLog;
    /**
     * Feeds OrderDetail2Adapter, which likewise calls size() on its list and so needs a non-null
     * one.
     */
    private List<OrderDriverBean> orderDriver;

    public String getState() {
        return state;
    }

    public String getFreightType() {
        return freightType;
    }

    public String getFreight() {
        return freight;
    }

    public String getOriginProvince() {
        return originProvince;
    }

    public String getOriginCity() {
        return originCity;
    }

    public String getOriginArea() {
        return originArea;
    }

    public String getOriginTitle() {
        return originTitle;
    }

    public String getOriginDetail() {
        return originDetail;
    }

    public String getOriginLat() {
        return originLat;
    }

    public String getOriginLon() {
        return originLon;
    }

    public String getOriginUsername() {
        return originUsername;
    }

    public String getOriginPhone() {
        return originPhone;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDestinationArea() {
        return destinationArea;
    }

    public String getDestinationTitle() {
        return destinationTitle;
    }

    public String getDestinationDetail() {
        return destinationDetail;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public String getDestinationLon() {
        return destinationLon;
    }

    public String getDestinationUsername() {
        return destinationUsername;
    }

    public String getDestinationPhone() {
        return destinationPhone;
    }

    public String getDistance() {
        return distance;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getGoods() {
        return goods;
    }

    public String getTruck() {
        return truck;
    }

    public String getLoadType() {
        return loadType;
    }

    public String getWeight() {
        return weight;
    }

    public String getSurplus() {
        return surplus;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public String getReason() {
        return reason;
    }

    public List<OrderLogBean> getOrderLog() {
        return orderLog;
    }

    public List<OrderDriverBean> getOrderDriver() {
        return orderDriver;
    }

    /**
     * One tracking entry: title is the event text and createDate its time, both shown unchanged by
     * OrderDetail1Adapter.
     */
    public static class OrderLogBean {
        private String title;
        private String createDate;

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }
    }

    /**
     * One driver on the order. orderDriverId is what OrderDetail2Adapter hands its listener as
     * OrderCarId, phone is passed along for calling, and weight is shown with a tonne suffix.
     */
    public static class OrderDriverBean {
        private String orderDriverId;
        private String nickname;
        private String phone;
        /**
         * Shares its name with the order's truck field but describes only this driver's row.
         */
        private String truck;
        private String weight;

        public String getOrderDriverId() {
            return orderDriverId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getTruck() {
            return truck;
        }

        public String getWeight() {
            return weight;
        }
    }
}
