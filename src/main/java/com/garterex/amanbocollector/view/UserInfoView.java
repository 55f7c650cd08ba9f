/*
 * Screen contract that receives a parsed user info bean and supplies phone and code strings.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;

public interface UserInfoView extends PresenterView {

    void showUserInfo(ParseSingleUserInfoBean userInfoBean);
    String getPhone();
    String getCode();
}
