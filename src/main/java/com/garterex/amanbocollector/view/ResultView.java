/*
 * Screen contract that receives a BaseResultBean and supplies the phone and code strings asked
 * for.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.BaseResultBean;

public interface ResultView extends PresenterView{
    void showResult(BaseResultBean resultBean);

    String getResultPhone();

    String getResultCode();
}
