/*
 * Mutable status bean that the typed answers extend; SingleResultBean and UserQueryBeen add their
 * own data field on top of code and message.
 */
package com.garterex.amanbocollector.bean;

/**
 * Common part of every server answer: code 1 means success, 0 means no data or failure.
 */
public class BaseResultBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
