/*
 * Region popup for picking a city. It keeps the region fragment that opened it, and when a city is
 * picked it records that city on the fragment and shows its English name in black on the city
 * label.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.framework.view.RegionPopupWindow;

import java.util.List;

final class CitySelectListener extends RegionPopupWindow {
    final RegionFragment owner;

    CitySelectListener(RegionFragment owner, int screenHeight,
                       List<CountryBean> regionInfoList, View view) {
        super(screenHeight, regionInfoList, view);
        this.owner = owner;
    }

    @Override
    public final void onCountrySelected(CountryBean city) {
        owner.selectedCity = city;
        owner.cityView.setText(owner.selectedCity.getRegionNameEn());
        owner.cityView.setTextColor(owner.getResources().getColor(R.color.black));
    }
}
