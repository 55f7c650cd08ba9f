/*
 * Screen contract that receives a parsed user info bean and supplies account phone, code, email
 * and nickname strings.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;

public interface UserFullInfoView extends PresenterView{

    void showFullUserInfo(ParseSingleUserInfoBean userInfoBean);

    String getAccountPhone();

    String getAccountCode();

    String getEmail();

    String getNickname();

}
