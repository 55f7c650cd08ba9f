/*
 * Screen contract that receives a ShopInfoBean list, with separate calls for an error text and a
 * plain message.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.ShopInfoBean;

import java.util.List;

public interface ShopListView extends PresenterView {
    void showShopList(List<ShopInfoBean> shops);

    void showShopListError(String message);

    void showShopListMessage(String message);
}
