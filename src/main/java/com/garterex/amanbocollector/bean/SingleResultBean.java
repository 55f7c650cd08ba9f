/*
 * Generic result bean whose data field holds one object of type T, null until set.
 */
package com.garterex.amanbocollector.bean;

/**
 * Answer carrying one data object.
 */
public class SingleResultBean<T> extends BaseResultBean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
