/*
 * Converts a point between BD-09 and GCJ-02 coordinates with a fixed offset and a small polar-form
 * correction; the two methods mirror each other's steps and signs.
 */
package com.lx.huoyunuser.utils;

import com.amap.api.maps.model.LatLng;

public class LanLngUtils {

    // BD-09 的偏移按 π * 3000 / 180 计算
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度地图转高德地图
     */
    public static LatLng BD2GCJ(LatLng bd_lng) {
        // Removes the fixed BD-09 offset first, so the polar correction works on the shifted
        // point.
        double x = bd_lng.longitude - 0.0065;
        double y = bd_lng.latitude - 0.006;
        // Shrinks the radius and turns the angle by the same small terms that GCJ2BD adds.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);

        double tempGgLng = z * Math.cos(theta);
        double tempGgLat = z * Math.sin(theta);
        return new LatLng(tempGgLat, tempGgLng);
    }


    /**
     * 高德地图转百度地图
     */
    public static LatLng GCJ2BD(LatLng gg_lng) {

        double x = gg_lng.longitude;
        double y = gg_lng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);

        // Adds back the same offset that BD2GCJ subtracts.
        double tempBdLng = z * Math.cos(theta) + 0.0065;
        double tempBdLat = z * Math.sin(theta) + 0.006;

        return new LatLng(tempBdLat, tempBdLng);

    }


}
