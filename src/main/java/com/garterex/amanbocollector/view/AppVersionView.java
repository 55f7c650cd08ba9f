/*
 * Screen contract that receives one parsed app version bean to show.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;

public interface AppVersionView extends PresenterView{

    void showAppVersion(ParseSingleAppVersionBean appVersion);

}
