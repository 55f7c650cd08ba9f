/*
 * Screen contract that receives an SMS send result and a user query result, and supplies the phone
 * number to use.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.SendSmsResultBeen;
import com.garterex.amanbocollector.bean.UserQueryBeen;

public interface SmsQueryView extends PresenterView {

    void showSmsResult(SendSmsResultBeen smsResultBeen);

    void showUserQuery(UserQueryBeen query);

    String getSmsPhone();

}
