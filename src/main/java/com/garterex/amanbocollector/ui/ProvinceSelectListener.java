/*
 * Region popup for picking a province. The pick is always stored on the region fragment. When its
 * English name differs from the province label's text, the label shows the new name in black and
 * the city is cleared back to its gray hint.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.framework.view.RegionPopupWindow;

import java.util.List;

final class ProvinceSelectListener extends RegionPopupWindow {
    final RegionFragment owner;

    ProvinceSelectListener(RegionFragment owner ,int screenHeight,List<CountryBean> provinceList,
                           View view) {
        super(screenHeight, provinceList, view);
        this.owner = owner;
    }

    @Override
    public final void onCountrySelected(CountryBean province) {
        owner.selectedProvince = province;
        // The comparison uses the label text, so a province shown from saved preferences and then
        // picked again keeps the city label, for example label "Ontario" and pick "Ontario".
        String provinceName = owner.provinceView.getText().toString().trim();
        // Choosing a different province clears the chosen city and resets its label to its gray
        // hint. Reselecting the same province keeps the current city.
        if (provinceName == null || !owner.selectedProvince.getRegionNameEn().equals(provinceName)) {
            owner.selectedCity = null;
            owner.provinceView.setText(owner.selectedProvince.getRegionNameEn());
            owner.cityView.setText(R.string.region_your_city);
            owner.provinceView.setTextColor(owner.getResources().getColor(R.color.black));
            owner.cityView.setTextColor(owner.getResources().getColor(R.color.gray));
        }
    }
}
