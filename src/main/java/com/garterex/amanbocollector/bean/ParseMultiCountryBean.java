/*
 * Fixes MultiResultBean's element type to CountryBean; both overrides only delegate to the parent,
 * so behavior is unchanged.
 */
package com.garterex.amanbocollector.bean;

import java.util.List;

public class ParseMultiCountryBean extends MultiResultBean<CountryBean> {

    @Override
    public void setDataList(List<CountryBean> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public List<CountryBean> getDataList() {
        return super.getDataList();
    }
}
