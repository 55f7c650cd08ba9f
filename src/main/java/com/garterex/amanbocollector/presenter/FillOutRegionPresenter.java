/*
 * Walks a region hierarchy for a CountryListView. loadCountries (6887), loadProvinces (6885) and
 * loadCities (6888) query FillOutRegionModel, using the id kept in provinceId or cityId where
 * needed. They show the returned CountryBean list through showCountryList, showCountryFilter or
 * showCountryUpdate. saveRegion (6886) stores three chosen CountryBean levels and a
 * SharedPreferences.Editor, which fetchData passes to the model's save. fetchData returns an
 * ArrayList or null for every code, so the ArrayList cast in onResult holds.
 */
package com.garterex.amanbocollector.presenter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.model.FillOutRegionModel;
import com.garterex.amanbocollector.view.CountryListView;

import java.util.ArrayList;

public final class FillOutRegionPresenter extends BasePresenter {

    /**
     * Status text from the model's save; fetchData sets it and onResult reads it for code 6886.
     */
    String saveResult;
    CountryBean province;
    CountryBean city;
    CountryBean county;
    SharedPreferences.Editor editor;
    private int provinceId;
    private int cityId;

    public FillOutRegionPresenter(CountryListView countryDataView, LayoutInflater inflater) {
        super(countryDataView, inflater);
        model = new FillOutRegionModel(this, this);
    }

    @Override
    protected void onResult(Object result) {
        ArrayList<CountryBean> countries = (ArrayList<CountryBean>) result;
        switch (errorCode) {
            case 6887:
                ((CountryListView) view).showCountryList(countries);
                break;
            case 6885:
                ((CountryListView) view).showCountryFilter(countries);
                break;
            case 6888:
                ((CountryListView) view).showCountryUpdate(countries);
                break;
            case 6886:
                // The dialog appears only when the save status equals "success"; any other status
                // shows nothing.
                if (saveResult.equals("success")) {
                    ((CountryListView) view).showMessageDialog(saveResult);
                }
                break;
        }
    }

    public void loadCountries() {
        errorCode = 6887;
        loadAndShow();
    }

    public void loadProvinces(int id) {
        errorCode = 6885;
        provinceId = id;
        loadAndShow();
    }

    @Override
    protected Object fetchData() {
        ArrayList<CountryBean> result = null;
        switch (errorCode) {
            case 6887:
                result = ((FillOutRegionModel) model).queryCountry();
                break;
            case 6885:
                result = ((FillOutRegionModel) model).queryProvince(provinceId);
                break;
            case 6888:
                result = ((FillOutRegionModel) model).queryCity(cityId);
                break;
            case 6886:
                saveResult = ((FillOutRegionModel) model).save(province, city, county, editor);
                // For a save, the real status travels through saveResult; this empty list only
                // gives onResult a value of the ArrayList type it casts to.
                result = new ArrayList<CountryBean>();
                break;
        }
        return result;
    }

    public void loadCities(int id) {
        errorCode = 6888;
        cityId = id;
        loadAndShow();
    }

    public void saveRegion(CountryBean province, CountryBean city, CountryBean county, SharedPreferences.Editor editor) {
        errorCode = 6886;
        this.province = province;
        this.city = city;
        this.county = county;
        this.editor = editor;
        loadAndShow();
    }
}
