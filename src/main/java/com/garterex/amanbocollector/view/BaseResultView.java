/*
 * Screen contract that receives a BaseResultBean and supplies the phone and code values a request
 * needs.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.BaseResultBean;

public interface BaseResultView extends PresenterView{

    void showBaseResult(BaseResultBean baseResultBean);

    String getBasePhone();

    String getBaseCode();
}
