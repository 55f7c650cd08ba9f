/*
 * Holds one region record (ids, four name variants, level, country code, logo, phone prefix) plus
 * a checked flag, and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the checked selection survives being handed across.
 */
package com.garterex.amanbocollector.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryBean implements Parcelable {
    /**
     * id and parentId are plain ints, so a bean built with the empty constructor reports 0 for
     * both until they are set.
     */
    int id;
    int parentId;
    String regionNameCn;
    String regionNameZh;
    String regionNameEn;
    String regionNameFr;
    int regionLevel;
    String countryCode;
    String countryLogo;
    String phonePrefix;
    String cityNameCn;
    String cityNameZh;
    String cityNameEn;
    String cityNameFr;
    /**
     * The only field with an explicit initial value; it travels through the parcel like the data
     * fields.
     */
    boolean checked = false;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this empty
     * constructor keeps new CountryBean() available.
     */
    public CountryBean(){

    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, four strings, an int, three
     * strings, then one byte. Reordering either side without the other shifts every later value
     * into the wrong field.
     */
    public CountryBean(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        regionNameCn = in.readString();
        regionNameZh = in.readString();
        regionNameEn = in.readString();
        regionNameFr = in.readString();
        regionLevel = in.readInt();
        countryCode = in.readString();
        countryLogo = in.readString();
        phonePrefix = in.readString();
        // The byte written as 1 or 0 is mapped back by testing against zero, so 1 gives true and 0
        // gives false.
        checked = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name to rebuild beans from a parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel in) {
            return new CountryBean(in);
        }

        @Override
        public CountryBean[] newArray(int size) {
            // Only allocates the array; its slots stay null for the caller to fill.
            return new CountryBean[size];
        }
    };

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public int getRegionLevel() {
        return regionLevel;
    }

    public String getRegionNameCn() {
        return regionNameCn;
    }

    public String getRegionNameEn() {
        return regionNameEn;
    }

    public String getRegionNameFr() {
        return regionNameFr;
    }

    public String getRegionNameZh() {
        return regionNameZh;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public void setRegionLevel(int regionLevel) {
        this.regionLevel = regionLevel;
    }

    public void setRegionNameCn(String regionNameCn) {
        this.regionNameCn = regionNameCn;
    }

    public void setRegionNameEn(String regionNameEn) {
        this.regionNameEn = regionNameEn;
    }

    public void setRegionNameFr(String regionNameFr) {
        this.regionNameFr = regionNameFr;
    }

    public void setRegionNameZh(String regionNameZh) {
        this.regionNameZh = regionNameZh;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeString(regionNameCn);
        dest.writeString(regionNameZh);
        dest.writeString(regionNameEn);
        dest.writeString(regionNameFr);
        dest.writeInt(regionLevel);
        dest.writeString(countryCode);
        dest.writeString(countryLogo);
        dest.writeString(phonePrefix);
        // The flag is packed into a single byte, 1 for true and 0 for false, to match the readByte
        // test in the constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
