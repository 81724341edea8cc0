/*
 * Converts a GCJ-02 coordinate to BD-09 by delegating to LanLngUtils.GCJ2BD and unpacking the
 * result as latitude, then longitude.
 */
package com.lx.huoyunuser.utils;

import com.amap.api.maps.model.LatLng;

public class LngLonUtilCui {

    //高德(gcj02)转百度(bd09),返回 {纬度, 经度}
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        LatLng bd = LanLngUtils.GCJ2BD(new LatLng(lat, lon));
        return new double[]{bd.latitude, bd.longitude};
    }
}
