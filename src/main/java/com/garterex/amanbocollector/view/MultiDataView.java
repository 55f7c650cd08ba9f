/*
 * Screen contract that receives MultiResultBean results of shops or countries. Shop results come
 * through separate calls for a plain show, for loading more and for a refresh, and messages go to
 * a dialog.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;

public interface MultiDataView extends PresenterView {
    void showMultiShops(MultiResultBean<ShopInfoBean> data);

    void showMultiCountries(MultiResultBean<CountryBean> data);

    void showMessageDialog(String message);

    void showMultiShopsMore(MultiResultBean<ShopInfoBean> data);

    void showMultiShopsRefresh(MultiResultBean<ShopInfoBean> data);
}
