/*
 * Screen contract that receives shop pages as MultiResultBean through separate calls for a plain
 * show, for loading more and for a refresh, plus a list of integer counts.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;

import java.util.List;

public interface MultiShopView extends PresenterView {
    void showShopPage(MultiResultBean<ShopInfoBean> data);

    void showShopCounts(List<Integer> data);

    void showShopPageMore(MultiResultBean<ShopInfoBean> data);

    void showShopPageRefresh(MultiResultBean<ShopInfoBean> data);
}
