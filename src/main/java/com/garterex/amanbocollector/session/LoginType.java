/*
 * Lists the account providers a user can sign in with, with the default type first.
 */
package com.garterex.amanbocollector.session;

public enum LoginType {
    LOGIN_TYPE_DEFAULT,
    LOGIN_TYPE_QQ,
    LOGIN_TYPE_SINA_WEIBO,
    LOGIN_TYPE_WECHAT,
    LOGIN_TYPE_FACEBOOK,
}
