/*
 * Holds a single city name, read through getCitysName.
 */
package com.lx.huoyunuser.city;

/**
 * assets/allcity.json 中的城市
 */
public class CityBean {

    private String citysName;

    public String getCitysName() {
        return citysName;
    }
}
