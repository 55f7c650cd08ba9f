/*
 * Screen contract with one call that receives a list of ShopInfoBean to show.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ShopInfoBean;

import java.util.List;

public interface ShopInfoListView extends PresenterView {
    void showShopInfoList(List<ShopInfoBean> shops);
}
