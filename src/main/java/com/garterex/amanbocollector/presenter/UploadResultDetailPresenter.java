/*
 * Lists and edits uploaded shop results for a MultiDataView through five errorCode values:
 * loadResultData 6888, upData 6887, searchByPhone 6882, loadCountries 6883 and retryUpload 6886.
 * Entry methods store page, shop, shopId or phoneNumber, set the code and start the inherited
 * loader, using load only for the phone search. fetchData calls the matching
 * UploadResultDetailedInfoModel method, and onResult shows the MultiResultBean through the view
 * method for that code. Country data is kept in countryResult and reaches the view from that
 * field.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.PageInfo;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.model.UploadResultDetailedInfoModel;
import com.garterex.amanbocollector.view.MultiDataView;

public final class UploadResultDetailPresenter extends BasePresenter {

    Long shopId;
    ShopInfoBean shop;
    private PageInfo page;
    private MultiResultBean<CountryBean> countryResult;
    private String phoneNumber;

    public UploadResultDetailPresenter(MultiDataView uploadResultView, LayoutInflater inflater) {
        super(uploadResultView, inflater);
        model = new UploadResultDetailedInfoModel(this, this);
    }

    public void loadResultData(PageInfo page) {
        errorCode = 6888;
        this.page = page;
        loadAndShow();
    }

    public void upData(ShopInfoBean shop, Long shopId) {
        errorCode = 6887;
        this.shop = shop;
        this.shopId = shopId;
        loadAndShow();
    }

    @Override
    protected void onResult(Object result) {
        MultiResultBean<ShopInfoBean> paging = (MultiResultBean<ShopInfoBean>) result;
        switch (errorCode) {
            case 6888:
                ((MultiDataView) view).showMultiShops(paging);
                break;
            case 6887:
                ((MultiDataView) view).showMultiShopsMore(paging);
                break;
            case 6882:
                ((MultiDataView) view).showMessageDialog(paging.getMessage());
                break;
            case 6883:
                ((MultiDataView) view).showMultiCountries(countryResult);
                break;
            case 6886:
                ((MultiDataView) view).showMultiShopsRefresh(paging);
                break;
        }
    }

    public void searchByPhone(String phoneNumber) {
        errorCode = 6882;
        this.phoneNumber = phoneNumber;
        super.load();
    }

    public void retryUpload(ShopInfoBean shop, Long shopId) {
        errorCode = 6886;
        // retryUpload takes the same inputs as upData, but fetchData calls retryUploadAndUpData
        // and onResult shows the page as a refresh.
        this.shop = shop;
        this.shopId = shopId;
        loadAndShow();
    }

    @Override
    protected Object fetchData() {
        MultiResultBean<ShopInfoBean> result = null;
        switch (errorCode) {
            case 6888:
                result = ((UploadResultDetailedInfoModel) model).obainData(page);
                break;
            case 6887:
                result = ((UploadResultDetailedInfoModel) model).upData(shop, shopId);
                break;
            case 6882:
                result = ((UploadResultDetailedInfoModel) model).searchShopDataPhoneNumber(phoneNumber);
                break;
            case 6883:
                countryResult = ((UploadResultDetailedInfoModel) model).obainCountryData();
                // The stub records whether the country load worked: code 0 when countryResult is
                // non-null and has code 0, otherwise 1, so a null countryResult gives 1. onResult
                // does not read this code.
                result = new MultiResultBean<ShopInfoBean>();
                if (countryResult != null && countryResult.getCode() == 0) {
                    result.setCode(0);
                } else {
                    result.setCode(1);
                }
                break;
            case 6886:
                result = ((UploadResultDetailedInfoModel) model).retryUploadAndUpData(shop, shopId);
                break;
        }
        return result;
    }

    public void loadCountries() {
        errorCode = 6883;
        loadAndShow();
    }
}
