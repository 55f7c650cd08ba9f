/*
 * Screen for choosing and saving a country, province and city. Tapping a label asks the presenter
 * for a list, and the answer comes back through showCountryList, showCountryFilter or
 * showCountryUpdate. Each of these opens a bottom popup whose listener stores the pick in the
 * selected fields and updates the labels. Province and city lists need a parent id, taken from the
 * current selection or from ids saved earlier in preferences. Saving checks the labels against
 * their hints and, when something was picked this session, sends the selections to the presenter;
 * showMessageDialog then acts on the result according to saveAction.
 */
package com.garterex.amanbocollector.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.framework.view.RegionPopupWindow;
import com.garterex.amanbocollector.presenter.FillOutRegionPresenter;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.view.CountryListView;

import java.util.ArrayList;

/**
 * 选择国家地区的界面
 */
public final class RegionFragment extends BaseFragment<FillOutRegionPresenter> implements View.OnClickListener,CountryListView{

    /**
     * The country, province and city labels are package-visible because the selection popups write
     * to them directly. Their text is compared with the hint strings to tell whether a value has
     * been chosen.
     */
    TextView countryView;

    TextView provinceView;

    TextView cityView;

    private TextView saveView;

    private ImageView backButton;

    private TextView titleName;

    private RelativeLayout titleRight;

    /**
     * 选择的国家
     */
    CountryBean selectedCountry;
    /**
     * 选择的省/州
     */
    CountryBean selectedProvince;
    /**
     * 选择的城市
     */
    CountryBean selectedCity;

    private View rootView;

    /**
     * What follows a successful save: 1 reports status 1 to the callback, 2 finishes the activity,
     * and the default 0 only shows the toast.
     */
    private int saveAction = 0;

    /**
     * 加载省/州列表
     *
     * @param countryId 国家ID
     */
    private void loadProvinces(int countryId) {
        presenter.loadProvinces(countryId);
    }

    /**
     * 加载城市列表
     *
     * @param provinceId 省/州ID
     */
    private void loadCities(int provinceId) {
        // A province id of 0 means there is no city to load
        if (provinceId != 0) {
            presenter.loadCities(provinceId);
        } else {
            showToast(R.string.toast_no_city);
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container. The view is kept in rootView as the anchor for every popup.
        rootView = inflater.inflate(R.layout.fillout_region_fragment, null);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleName = (TextView)rootView.findViewById(R.id.tv_title_name);
        titleName.setText(ResourceUtils.getString(R.string.region_title));
        titleRight = (RelativeLayout) rootView.findViewById(R.id.rl_title_right);
        titleRight.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        countryView = (TextView) rootView.findViewById(R.id.tv_region_country);
        cityView = (TextView) rootView.findViewById(R.id.tv_region_city);
        provinceView = (TextView) rootView.findViewById(R.id.tv_region_province);
        saveView = (TextView) rootView.findViewById(R.id.tv_region_save);
        countryView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        presenter = new FillOutRegionPresenter(this,layoutInflater);
        initPreferences();
        // Labels start from the saved English names, shown in black; a missing name keeps the
        // layout's hint in gray. The selected fields stay null until a popup pick, so later taps
        // fall back to the saved ids.
        String countryName = preferences.getString("country_name_en", null);
        if(countryName != null){
            countryView.setText(countryName);
            countryView.setTextColor(Color.BLACK);
        }else{
            countryView.setTextColor(getResources().getColor(R.color.gray));
        }

        String provinceName = preferences.getString("province_name_en", null);
        if(provinceName != null){
            provinceView.setText(provinceName);
            provinceView.setTextColor(Color.BLACK);
        } else {
            provinceView.setTextColor(getResources().getColor(R.color.gray));
        }

        String cityName = preferences.getString("city_name_en", null);
        if(cityName != null){
            cityView.setText(cityName);
            cityView.setTextColor(Color.BLACK);
        }else if(provinceName != null){
            cityView.setText(provinceName);
            cityView.setTextColor(Color.BLACK);
        }else {
            cityView.setTextColor(getResources().getColor(R.color.gray));
        }
    }



    @Override
    public void showCountryList(ArrayList<CountryBean> countryAndRegionList) {
        // Any pending request is cancelled first. A null list only shows a toast. Any other list,
        // even an empty one, opens the country popup at the bottom, sized to the screen height
        // minus the status bar.
        presenter.cancelRequest();
        if (countryAndRegionList == null) {
            showToast(R.string.toast_no_country);
        } else {
            // Each call builds a new popup from a fresh inflate of the country layout.
            View view = layoutInflater.inflate(R.layout.country, null);
            CountrySelectListener countrySelectListener = new CountrySelectListener(this,screenHeight - statusBarHeight, countryAndRegionList, view);
            countrySelectListener.showAtLocation(rootView,
                    Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sets the follow-up used by showMessageDialog; values other than 1 and 2 mean no follow-up.
     */
    public void setSaveAction(int action){
        this.saveAction = action;
    }

    @Override
    public void showMessageDialog(String msg) {
        presenter.cancelRequest();
        // Only the exact string "success" counts as saved; any other message shows the failure
        // toast and leaves the screen open.
        if(msg.equals("success")){
            showToast(R.string.toast_save_region_sucess);
            switch (saveAction){
                case 1:
                    callback.onStatusChanged(1);
                    break;
                case 2:
                    getActivity().finish();
                    break;
            }
        } else {
            showToast(R.string.toast_save_region_failed);
        }
    }

    @Override
    public void showCountryUpdate(ArrayList<CountryBean> countryAndRegionList) {
        presenter.cancelRequest();
        // If there is no cities, show a toast and fall back to the province name
        if (countryAndRegionList == null || countryAndRegionList.size() == 0) {
            showToast(R.string.toast_no_city);
            // The province-name fallback happens only when a province was picked this session;
            // otherwise the city label is left unchanged.
            if(selectedProvince != null){
                cityView.setText(selectedProvince.getRegionNameEn());
                cityView.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            View view = layoutInflater.inflate(R.layout.country, null);
            TextView tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
            // The popup title is switched to the city prompt before showing, and a city pick goes
            // to CitySelectListener.
            RegionPopupWindow regionPopupWindow = new CitySelectListener(this,screenHeight - statusBarHeight, countryAndRegionList, view);
            tv_title_name.setText(R.string.region_your_city_change);
            regionPopupWindow.showAtLocation(rootView,
                    Gravity.BOTTOM, 0, 0);

        }
    }



    @Override
    public void showCountryFilter(ArrayList<CountryBean> province) {
        presenter.cancelRequest();
        // If there is no provinces, just show a toast
        if (province == null || province.size() == 0) {
            showToast(R.string.toast_no_province);
        } else {
            View view = layoutInflater.inflate(R.layout.country, null);
            TextView tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
            // The same popup layout is reused here with the province title.
            RegionPopupWindow regionPopupWindow = new ProvinceSelectListener(this,screenHeight - statusBarHeight, province, view);
            tv_title_name.setText(R.string.region_your_province_change);
            regionPopupWindow.showAtLocation(rootView,
                    Gravity.BOTTOM, 0, 0);

        }
    }

    @Override
    public void onClick(View v) {
        // The three name variables are shared by the cases and filled only in the case that needs
        // them.
        String countryName;
        String provinceName;
        String cityName;
        switch (v.getId()){
            case R.id.iv_title_back:
                getActivity().finish();
                break;

            case R.id.tv_region_country:
                // Countries need no parent id.
                presenter.loadCountries();
                break;

            case R.id.tv_region_province:
                // When nothing was picked this session, a label that is not the country hint means
                // a saved country, so its saved "country_id" is used. An id of 0 asks the user to
                // choose a country first.
                countryName = countryView.getText().toString().trim();
                String countryText = getResources().getString(R.string.region_your_country);
                // Use the selected country, else the saved one
                if (selectedCountry != null) {
                    loadProvinces(selectedCountry.getId());
                } else if (selectedCountry == null && countryName != null && !countryText.equals(countryName)) {
                    int countryId = preferences.getInt("country_id", 0);
                    if (countryId != 0) {
                        loadProvinces(countryId);
                    } else {
                        showToast(R.string.toast_choose_country_first);
                    }
                } else {
                    showToast(R.string.toast_choose_country_first);
                }
                break;

            case R.id.tv_region_city:
                // Follows the same rule with the province label and "province_id"; an empty label
                // also asks for a province. For example, label "Bavaria", no pick and saved id 0
                // give the choose-province toast.
                provinceName = provinceView.getText().toString().trim();
                String provinceText = getResources().getString(R.string.region_your_province);
                // Use the selected province, else the saved one
                if (selectedProvince != null) {
                    loadCities(selectedProvince.getId());
                } else if (provinceName == null || "".equals(provinceName)) {
                    showToast(R.string.toast_choose_province_first);
                } else if (selectedProvince == null && provinceName != null && !provinceText.equals(provinceName)) {
                    int provinceId = preferences.getInt("province_id", 0);
                    if (provinceId != 0) {
                        loadCities(provinceId);
                    } else {
                        showToast(R.string.toast_choose_province_first);
                    }
                } else {
                    showToast(R.string.toast_choose_province_first);
                }
                break;

            case R.id.tv_region_save:
                countryName = countryView.getText().toString().trim();
                provinceName = provinceView.getText().toString().trim();
                cityName = cityView.getText().toString().trim();
                String countryhint = getResources().getString(R.string.region_your_country);
                String provincehint = getResources().getString(R.string.region_your_province);
                String cityhint = getResources().getString(R.string.region_your_city);
                // Checks run country, province, city. The first label still showing its hint shows
                // its toast and stops the save; for example, a chosen country with the province
                // hint gives the choose-province toast.
                if (countryhint.equals(countryName)) {
                    showToast(R.string.toast_choose_country);
                    break;
                }
                if (provincehint.equals(provinceName)) {
                    showToast(R.string.toast_choose_province);
                    break;
                }
                if (cityhint.equals(cityName)) {
                    showToast(R.string.toast_choose_city);
                    break;
                }
                // When no country, province or city was selected in this session, success is
                // shown without calling the presenter.
                if(selectedCountry == null &&  selectedProvince == null && selectedCity == null){
                    showToast(R.string.toast_save_region_sucess);
                    break;
                }
                // The argument order is country, city, province. Any of them may be null here, but
                // never all three.
                presenter.saveRegion(selectedCountry,selectedCity,selectedProvince,preferencesEditor);
                break;
        }
    }

}
