package com.garterex.amanbocollector.bean;

import java.util.List;

/**
 * Declares its own dataList and carries no paging info.
 */
public class SynResultBean extends BaseResultBean {
    private List<ShopInfoBean> dataList;

    public List<ShopInfoBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ShopInfoBean> dataList) {
        this.dataList = dataList;
    }
}
