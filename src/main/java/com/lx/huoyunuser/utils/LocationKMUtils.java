/*
 * Computes the great-circle distance in metres between two points given as decimal-degree strings.
 */
package com.lx.huoyunuser.utils;

public class LocationKMUtils {

    private static final double EARTH_RADIUS = 6371000; //米

    //两点间球面距离(米), haversine
    public static double getDistance(String lat1, String lon1, String lat2, String lon2) {
        // A null or non-numeric argument makes parseDouble throw.
        double radLat1 = Math.toRadians(Double.parseDouble(lat1));
        double radLat2 = Math.toRadians(Double.parseDouble(lat2));
        double dLat = radLat2 - radLat1;
        double dLon = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLon / 2), 2);
        // Example: two points 1° of latitude apart on one meridian give about 111195 metres.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
