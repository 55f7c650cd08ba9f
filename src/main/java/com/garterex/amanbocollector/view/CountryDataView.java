/*
 * Screen contract that receives a CountryBean list, with separate calls for a dialog message and a
 * country-data message.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.CountryBean;

import java.util.ArrayList;

public interface CountryDataView extends PresenterView {
    void showCountryData(ArrayList<CountryBean> countryBeans);

    void showMessageDialog(String message);

    void showCountryDataMessage(String message);
}
