/*
 * Binds SingleResultBean to AppVersionBean; the overrides just call the parent and change no
 * behavior.
 */
package com.garterex.amanbocollector.bean;

public class ParseSingleAppVersionBean extends SingleResultBean<AppVersionBean> {

    @Override
    public void setData(AppVersionBean data) {
        super.setData(data);
    }

    @Override
    public AppVersionBean getData() {
        return super.getData();
    }
}
