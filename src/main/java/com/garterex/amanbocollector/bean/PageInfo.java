/*
 * Mutable bean with no logic or validation: every setter stores any int as given, so pageNo,
 * totalCount and currentitem stay 0 until set.
 */
package com.garterex.amanbocollector.bean;

/**
 * Paging state of a list. Nothing sets pageSize, so it starts at 10.
 */
public class PageInfo {

    private int pageNo;
    /**
     * Default used until setPageSize is called; setPageSize accepts zero or negative values too.
     */
    private int pageSize = 10;
    private int totalCount;
    private int currentitem;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentitem() {
        return currentitem;
    }

    public void setCurrentitem(int currentitem) {
        this.currentitem = currentitem;
    }
}
