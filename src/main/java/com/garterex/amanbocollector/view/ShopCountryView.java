/*
 * Screen contract that receives a CountryBean list and a ShopInfoBean list through separate calls.
 * It takes text three ways: a dialog message, a shop message and a shop warning.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;

import java.util.ArrayList;
import java.util.List;

public interface ShopCountryView extends PresenterView {
    void showCountries(ArrayList<CountryBean> countryBeen);

    void showShops(List<ShopInfoBean> shopInfoBeen);

    void showMessageDialog(String message);

    void showShopMessage(String message);

    void showShopWarning(String message);
}
