// Stand-in for AMap's AMapLocation: a fix named after the nearest gazetteer place, or an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private String province, city, district, poiName;

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    AMapLocation(Location fix, String[] place) {
        super(fix);
        errorCode = 0;
        province = place[0];
        city = place[1];
        district = place[2];
        poiName = place[3];
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCountry() {
        // Fixed to 中国 for any fix here; AMap reports the country found for the location.
        return errorCode == 0 ? "中国" : null;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return errorCode != 0 ? null : (province.equals(city) ? "" : province) + city + district + poiName;
    }
}
