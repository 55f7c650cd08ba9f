/*
 * Record of a timestamp with English country, province and city names, stored through LitePal by
 * extending DataSupport. All fields are private and reached only through the plain accessors
 * below.
 */
package com.garterex.amanbocollector.bean;

import org.litepal.crud.DataSupport;

public class RegionUpdateBeen extends DataSupport{
    /**
     * Plain int, so it reads 0 until it is set or loaded.
     */
    private int id;
    /**
     * Kept as a String; nothing here parses it or compares it as a time.
     */
    private String timestamp;
    private String countryEN;
    private String provinceEN;
    private String cityEN;

    public String getCityEN() {
        return cityEN;
    }

    public String getCountryEN() {
        return countryEN;
    }

    public int getId() {
        return id;
    }

    public String getProvinceEN() {
        return provinceEN;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCityEN(String cityEN) {
        this.cityEN = cityEN;
    }

    public void setCountryEN(String countryEN) {
        this.countryEN = countryEN;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvinceEN(String provinceEN) {
        this.provinceEN = provinceEN;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
