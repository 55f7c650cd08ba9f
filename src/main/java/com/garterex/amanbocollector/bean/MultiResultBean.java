/*
 * Generic result that adds paging info and a typed list to the fields inherited from
 * BaseResultBean. The fields are public and also have accessors, so both routes set the same data.
 */
package com.garterex.amanbocollector.bean;

import java.util.List;

public class MultiResultBean<T> extends BaseResultBean {

    public PageInfo pageInfo;
    public List<T> dataList;

    public List<T> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
