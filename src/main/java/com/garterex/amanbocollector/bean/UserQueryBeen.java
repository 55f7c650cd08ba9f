/*
 * Result bean whose data is a single string, next to the inherited code and message.
 */
package com.garterex.amanbocollector.bean;

/**
 * Answer of the user lookup by mobile: data is null when no such user exists.
 */
public class UserQueryBeen extends BaseResultBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
