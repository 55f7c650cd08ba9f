/*
 * Process-wide holder for the signed-in user's info. It is null until setUserInfo is called, and
 * each later call replaces it.
 */
package com.garterex.amanbocollector.session;

import com.garterex.amanbocollector.bean.UserInfoBean;

public final class UserSessionHolder {

    private static UserInfoBean userInfo;

    public static UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoBean userInfo) {
        UserSessionHolder.userInfo = userInfo;
    }
}
