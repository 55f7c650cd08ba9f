/*
 * Region popup for picking a country. The pick is always stored on the region fragment, but the
 * province and city are cleared only when the picked English name differs from the text on the
 * country label.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.framework.view.RegionPopupWindow;

import java.util.List;

final class CountrySelectListener extends RegionPopupWindow {
    final RegionFragment owner;

    CountrySelectListener(RegionFragment owner, int screenHeight,
                          List<CountryBean> regionInfoList, View view) {
        super(screenHeight, regionInfoList, view);
        this.owner = owner;
    }


    @Override
    public final void onCountrySelected(CountryBean country) {
        owner.selectedCountry = country;
        // The label text is compared, not the previous selection. So picking the country a saved
        // region already shows (label "China", pick "China") leaves the province and city labels
        // as they are.
        String countryName = owner.countryView.getText().toString().trim();

        // Choosing a different country clears the chosen province and city and resets their
        // labels to their gray hints.
        if (countryName == null || !owner.selectedCountry.getRegionNameEn().equals(countryName)) {
            owner.selectedProvince = null;
            owner.selectedCity = null;
            owner.countryView.setText(country.getRegionNameEn());
            owner.provinceView.setText(R.string.region_your_province);
            owner.cityView.setText(R.string.region_your_city);
            owner.countryView.setTextColor(owner.getResources().getColor(R.color.black));
            owner.provinceView.setTextColor(owner.getResources().getColor(R.color.gray));
            owner.cityView.setTextColor(owner.getResources().getColor(R.color.gray));
        }
    }
}
