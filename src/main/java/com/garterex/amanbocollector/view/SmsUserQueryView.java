/*
 * Screen contract that receives an SMS send result and a user lookup result, and supplies the
 * phone number for the lookup.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.SendSmsResultBeen;
import com.garterex.amanbocollector.bean.UserQueryBeen;

public interface SmsUserQueryView extends PresenterView {

    void showSmsSend(SendSmsResultBeen sendSmsResultBeen);

    void showUserLookup(UserQueryBeen query);

    String getLookupPhone();

}
