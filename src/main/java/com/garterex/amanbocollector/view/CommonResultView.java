/*
 * Screen contract taking a common BaseResultBean result and supplying phone and code strings on
 * request.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.BaseResultBean;

public interface CommonResultView extends PresenterView {

    void showCommonResult(BaseResultBean result);

    String getCommonPhone();
    String getCommonCode();
}
