/*
 * Screen contract that receives a parsed app version for update display, plus a call to hide
 * loading.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;

public interface AppUpdateView extends PresenterView {

    void showUpdateInfo(ParseSingleAppVersionBean versionBean);

    void hideLoading();


}
