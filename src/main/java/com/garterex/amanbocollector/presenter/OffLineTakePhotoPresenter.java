/*
 * Offline shop capture for a CountryDataView with three states held in errorCode: saving a
 * ShopInfoBean, loading country data and searching by phone number. The STATE_ constants hold the
 * codes that the entry methods set and that fetchData and onResult test in matching if-else
 * chains. Saving and loading start through loadAndShow and the phone search through load. Country
 * data is kept in the countries field, while fetchData returns only a status string for it.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.model.OffLineTakePhotoModel;
import com.garterex.amanbocollector.view.CountryDataView;

import java.util.ArrayList;

public final class OffLineTakePhotoPresenter extends BasePresenter {


    /**
     * An entry method stores one of these into errorCode, and fetchData and onResult compare
     * against it, so the three values must stay distinct.
     */
    public static int STATE_SAVE_SHOP = 6888;
    public static int STATE_LOAD_COUNTRIES = 6887;
    public static int STATE_SEARCH_PHONE = 6886;
    private String phoneNumber;
    public ShopInfoBean shop;
    private ArrayList<CountryBean> countries;

    public OffLineTakePhotoPresenter(CountryDataView countryDataView, LayoutInflater inflater) {
        super(countryDataView, inflater);
        model = new OffLineTakePhotoModel(this, this);
    }

    public void saveShop(ShopInfoBean shop) {
        errorCode = STATE_SAVE_SHOP;
        this.shop = shop;
        loadAndShow();
    }

    @Override
    protected void onResult(Object result) {
        String message = (String) result;

        if (errorCode == STATE_SAVE_SHOP) {
            ((CountryDataView) view).showMessageDialog(message);
        } else if (errorCode == STATE_LOAD_COUNTRIES) {
            if (result == "success") {
                ((CountryDataView) view).showCountryData(countries);
            } else {
                ((CountryDataView) view).showCountryData((ArrayList<CountryBean>) null);
            }
        } else if (errorCode == STATE_SEARCH_PHONE) {
            ((CountryDataView) view).showCountryDataMessage(message);
        }

    }

    public void searchByPhone(String phoneNumber) {
        errorCode = STATE_SEARCH_PHONE;
        this.phoneNumber = phoneNumber;
        super.load();
    }

    @Override
    protected Object fetchData() {
        Object result = null;

        if (errorCode == STATE_SAVE_SHOP) {
            result = ((OffLineTakePhotoModel) model).saveShopInf(shop);
        } else if (errorCode == STATE_LOAD_COUNTRIES) {
            countries = ((OffLineTakePhotoModel) model).obainCountryData();
            // A null or empty country list yields "failed", and onResult then passes null to
            // showCountryData instead of the list.
            result = countries == null || countries.size() == 0 ? "failed" : "success";
        } else if (errorCode == STATE_SEARCH_PHONE) {
            result = ((OffLineTakePhotoModel) model).searchShopDataPhoneNumber(phoneNumber);
        }
        return result;
    }

    public void loadCountries() {
        errorCode = STATE_LOAD_COUNTRIES;
        loadAndShow();
    }
}
