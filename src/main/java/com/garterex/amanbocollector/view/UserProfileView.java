/*
 * Screen contract that receives a parsed user info bean for a profile and supplies user phone and
 * code.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;

public interface UserProfileView extends PresenterView {

    void showUserProfile(ParseSingleUserInfoBean userInfoBean);

    String getUserPhone();
    String getUserCode();
}
