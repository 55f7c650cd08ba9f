/*
 * Describes one shop entry: a numeric realId, phone, company name, two street lines and English
 * country, province and city names. It is both a LitePal row, through DataSupport, and a
 * Parcelable, so the same object can be saved locally and handed between Android components.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.garterex.amanbocollector.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class SearchShopDataBeen extends DataSupport implements Parcelable{
    /**
     * A long, written and read with writeLong and readLong; it is an ordinary field, not one named
     * id.
     */
    private long realId;
    private String phoneNumber;
    private String companyName;
    private String street1;
    private String street2;
    private String countryEN;
    private String provinceEN;
    private String cityEN;

    /**
     * Keeps a no-argument constructor, which Java would otherwise drop because the Parcel
     * constructor is declared.
     */
    public SearchShopDataBeen(){

    }

    /**
     * Reads one long followed by seven strings, in the order writeToParcel writes them. A mismatch
     * would shift values between fields, for example putting companyName into phoneNumber.
     */
    public SearchShopDataBeen(Parcel in) {
        realId = in.readLong();
        phoneNumber = in.readString();
        companyName = in.readString();
        street1 = in.readString();
        street2 = in.readString();
        countryEN = in.readString();
        provinceEN = in.readString();
        cityEN = in.readString();
    }

    /**
     * Android finds this field by name to recreate instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<SearchShopDataBeen> CREATOR = new Creator<SearchShopDataBeen>() {
        @Override
        public SearchShopDataBeen createFromParcel(Parcel in) {
            return new SearchShopDataBeen(in);
        }

        @Override
        public SearchShopDataBeen[] newArray(int size) {
            return new SearchShopDataBeen[size];
        }
    };

    public String getCityEN() {
        return cityEN;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryEN() {
        return countryEN;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProvinceEN() {
        return provinceEN;
    }

    public long getRealId() {
        return realId;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setCityEN(String cityEN) {
        this.cityEN = cityEN;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountryEN(String countryEN) {
        this.countryEN = countryEN;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvinceEN(String provinceEN) {
        this.provinceEN = provinceEN;
    }

    public void setRealId(long realId) {
        this.realId = realId;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(realId);
        dest.writeString(phoneNumber);
        dest.writeString(companyName);
        dest.writeString(street1);
        dest.writeString(street2);
        dest.writeString(countryEN);
        dest.writeString(provinceEN);
        dest.writeString(cityEN);
    }
}
