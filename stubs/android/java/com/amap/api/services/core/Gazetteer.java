// Part of the AMap stand-ins (no SDK class): the eight places they know.
package com.amap.api.services.core;

public final class Gazetteer {
    /** lat, lon, province, city, district, one POI. */
    private static final String[] PLACES = {
            "39.9087,116.3975,北京市,北京市,东城区,天安门广场",
            "31.2304,121.4737,上海市,上海市,黄浦区,人民广场",
            "23.1291,113.2644,广东省,广州市,越秀区,广州火车站",
            "22.5431,114.0579,广东省,深圳市,福田区,市民中心",
            "30.2741,120.1551,浙江省,杭州市,西湖区,武林广场",
            "34.7466,113.6254,河南省,郑州市,金水区,二七广场",
            "30.5928,114.3055,湖北省,武汉市,江岸区,汉口火车站",
            "30.5728,104.0668,四川省,成都市,锦江区,春熙路",
    };

    /** {province, city, district, poi} of the place nearest to lat/lon. */
    public static String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String place : PLACES) {
            String[] f = place.split(",");
            double dLat = Double.parseDouble(f[0]) - lat;
            double dLon = (Double.parseDouble(f[1]) - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestD) {
                bestD = d;
                best = f;
            }
        }
        return new String[]{best[2], best[3], best[4], best[5]};
    }
}
