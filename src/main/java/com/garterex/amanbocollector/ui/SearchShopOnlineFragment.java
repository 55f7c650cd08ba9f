/*
 * Online shop-search screen that reuses the offline layout, swapping in the online info text and
 * hiding the update-time label. Tapping the region row opens the city selection activity. Every
 * resume rereads the saved country, province and city from preferences into the row's label.
 */
package com.garterex.amanbocollector.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.SelectCityActivity;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.PresenterView;

public final class SearchShopOnlineFragment extends BaseFragment<BasePresenter<PresenterView, BaseRequest, String>>implements View.OnClickListener{
    /**
     * Label in the region row, set in createView and refreshed in onResume.
     */
    private TextView citySelectText;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // The offline layout is shared, so the online differences are applied by hand right after
        // inflating.
        View rootView = inflater.inflate(R.layout.search_shop_data_offline_layout, viewGroup, false);
        TextView info = (TextView) rootView.findViewById(R.id.tv_search_data_info);
        info.setText(R.string.search_shop_data_online_info);
        rootView.findViewById(R.id.tv_update_time).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_select_city).setOnClickListener(this);
        citySelectText = (TextView) rootView.findViewById(R.id.tv_select_city);
        return rootView;
    }

    @Override
    protected void initViews() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_select_city:
                startActivity(new Intent(getActivity(),SelectCityActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initPreferences();
        String countryName = preferences.getString("country_name_en", null);
        // With no saved country the prompt shows in the search-hint color, and the province and
        // city are not read.
        if(countryName == null){
            citySelectText.setText(R.string.select_region_promot);
            citySelectText.setTextColor(getResources().getColor(R.color.tv_text_search_color));
        }else{
            String provinceName = preferences.getString("province_name_en", null);
            String cityName = preferences.getString("city_name_en", null);
            String cityText;
            // Names are joined with commas, and the city only when saved: "Spain,Catalonia" or
            // "Spain,Catalonia,Barcelona", always in black.
            if(cityName == null){
                cityText = countryName + "," + provinceName;
            }else{
                cityText = countryName + "," + provinceName + "," + cityName;
            }
            citySelectText.setText(cityText);
            citySelectText.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
