/*
 * Screen contract where full, updated and filtered CountryBean lists each arrive through their own
 * call, plus a message for a dialog.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.CountryBean;

import java.util.ArrayList;

public interface CountryListView extends PresenterView {

    void showCountryList(ArrayList<CountryBean> data);

    void showMessageDialog(String message);

    void showCountryUpdate(ArrayList<CountryBean> countryBeans);

    void showCountryFilter(ArrayList<CountryBean> countryBeans);


}
