/*
 * Search response that adds a timestamp string and a list of shop entries to BaseResultBean's
 * fields.
 */
package com.garterex.amanbocollector.bean;

import java.util.ArrayList;

public class SearchShopDataResultBeen extends BaseResultBean {
    private String timestamp;
    /**
     * Typed as ArrayList rather than List, so the setter must be given an ArrayList.
     */
    private ArrayList<SearchShopDataBeen> dataList;

    public ArrayList<SearchShopDataBeen> getDataList() {
        return dataList;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDataList(ArrayList<SearchShopDataBeen> dataList) {
        this.dataList = dataList;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
