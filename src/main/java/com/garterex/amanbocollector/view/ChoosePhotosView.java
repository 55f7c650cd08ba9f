/*
 * Screen contract that receives the chosen photos as a ChoosePhotosBean for display.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ChoosePhotosBean;

public interface ChoosePhotosView extends PresenterView{

    void showChosenPhotos(ChoosePhotosBean choosePhotosBean);
}
