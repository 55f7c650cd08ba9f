/*
 * Binds SingleResultBean to UserInfoBean; the overrides just call the parent and change no
 * behavior.
 */
package com.garterex.amanbocollector.bean;

public class ParseSingleUserInfoBean extends SingleResultBean<UserInfoBean> {

    @Override
    public void setData(UserInfoBean data) {
        super.setData(data);
    }

    @Override
    public UserInfoBean getData() {
        return super.getData();
    }
}
