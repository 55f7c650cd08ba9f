/*
 * Handles shop editing for a ShopCountryView through five errorCode values: updateShop 6887,
 * deleteShop 6886, searchByPhone 6882, loadShops 6888 and loadCountries 6883. Each entry method
 * stores its input in a field, sets the code and starts the inherited loader. fetchData then calls
 * the matching EditShopInfoModel method, and onResult sends the result to the view method for that
 * code. For 6888 and 6883 the data is kept in the shops and countries fields, and fetchData
 * returns only a status string.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.EditShopInfoModel;
import com.garterex.amanbocollector.view.ShopCountryView;

import java.util.ArrayList;
import java.util.List;

public final class EditShopInfoPresenter extends BasePresenter {
    /**
     * Inputs for the update and delete calls, written by updateShop and deleteShop just before
     * loading.
     */
    Long shopId;
    ShopInfoBean shop;
    private List<ShopInfoBean> shops;
    String deleteKey;
    private String phoneNumber;
    private ArrayList<CountryBean> countries;

    public EditShopInfoPresenter(ShopCountryView countryDataView, LayoutInflater inflater) {
        super(countryDataView, inflater);
        model = new EditShopInfoModel(this, this);
    }

    public void updateShop(ShopInfoBean shop, Long shopId) {
        errorCode = 6887;
        this.shop = shop;
        this.shopId = shopId;
        this.loadAndShow();
    }

    @Override
    protected void onResult(Object result) {
        // For 6888 and 6883 this String is the status set in fetchData, not the data that gets
        // shown.
        String message = (String) result;

        switch (errorCode) {
            case 6882: {
                ((ShopCountryView) view).showShopWarning(message);
                break;
            }
            case 6888: {
                ((ShopCountryView) view).showShops(shops);
                break;
            }
            case 6883: {
                if (result == "success") {
                    ((ShopCountryView) view).showCountries(countries);
                } else {
                    ((ShopCountryView) view).showCountries((ArrayList<CountryBean>) null);
                }
                break;
            }
            case 6886: {
                ((ShopCountryView) view).showShopMessage(message);
                break;
            }
            case 6887: {
                ((ShopCountryView) view).showMessageDialog(message);
                break;
            }
        }
    }

    public void deleteShop(String deleteKey) {
        errorCode = 6886;
        this.deleteKey = deleteKey;
        loadAndShow();
    }

    public void searchByPhone(String phoneNumber) {
        errorCode = 6882;
        this.phoneNumber = phoneNumber;
        // searchByPhone uses the inherited load() rather than loadAndShow(), unlike the other
        // entry methods here.
        super.load();
    }

    @Override
    protected Object fetchData() {
        Object result = null;
        switch (errorCode) {
            case 6882:
                result = ((EditShopInfoModel) model).searchShopDataPhoneNumber(phoneNumber);
                break;
            case 6888:
                shops = ((EditShopInfoModel) model).obainData();
                result = "success";
                break;
            case 6886:
                result = ((EditShopInfoModel) model).deleteData(deleteKey);
                break;
            case 6883:
                countries = ((EditShopInfoModel) model).obainCountryData();
                // An empty list is treated like null: with zero countries the status is "failed",
                // and onResult then shows a null country list instead of the empty one.
                result = countries == null || countries.size() == 0 ? "failed" : "success";
                break;
            case 6887:
                result = ((EditShopInfoModel) model).upData(shop, shopId);
                break;
        }
        return result;
    }

    public void loadShops() {
        errorCode = 6888;
        loadAndShow();
    }

    public void loadCountries() {
        errorCode = 6883;
        loadAndShow();
    }
}
