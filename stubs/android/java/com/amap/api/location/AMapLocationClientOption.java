// Stand-in for AMap's AMapLocationClientOption: accepted and ignored.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Ignores the mode, unlike AMap, which stores it.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public enum AMapLocationMode {Battery_Saving}
}
