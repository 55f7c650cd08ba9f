/*
 * Handles shop data for a region given as region, city and district strings. Each of the three
 * entry methods sets errorCode and stores its arguments in fields before calling the inherited
 * loader: downloadShopData uses code 10 with loadAndShow, updateRegion uses 11 with loadAndShow,
 * and saveShopData uses 12 with load. fetchData picks the matching DownloadShopDataModel call and
 * reads its inputs from those fields. onResult treats the result as a String: for code 10 it
 * parses it into a SearchShopDataResultBeen, and for 11 and 12 it passes it straight to a dialog
 * or a message view.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;
import com.garterex.amanbocollector.model.DownloadShopDataModel;
import com.garterex.amanbocollector.view.SearchShopView;

import java.util.ArrayList;

public final class DownloadShopDataPresenter extends BasePresenter {

    /**
     * These fields are shared between the entry methods and fetchData. Each entry method
     * overwrites region, city and district, so a later call replaces the values set by an earlier
     * one.
     */
    private String region;
    private String city;
    private String district;
    private ArrayList<SearchShopDataBeen> shops;
    private String address;

    public DownloadShopDataPresenter(SearchShopView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new DownloadShopDataModel(this, this);
    }

    @Override
    protected void onResult(final Object result) {
        String message = (String) result;

        switch (errorCode) {
            case 10: {
                SearchShopDataResultBeen resultBeen = ((SearchShopDataResultBeen) ((DownloadShopDataModel) model).parseResultData(message));
                ((SearchShopView) view).showSearchResult(resultBeen);
                break;
            }
            case 11: {
                ((SearchShopView) view).showMessageDialog(message);
                break;
            }
            case 12: {
                ((SearchShopView) view).showSearchMessage(message);
                break;
            }
        }
    }

    public void updateRegion(String region, String city, String district) {
        errorCode = 11;
        this.region = region;
        this.city = city;
        this.district = district;

        super.loadAndShow();
        // After calling loadAndShow, a message with what-code 9112280 is placed at the front of
        // the inherited mainHandler's queue, ahead of anything already queued.
        mainHandler.sendMessageAtFrontOfQueue(mainHandler.obtainMessage(9112280));
    }

    public void saveShopData(ArrayList<SearchShopDataBeen> shopData, String region, String city, String district, String address) {
        errorCode = 12;
        this.shops = shopData;
        this.region = region;
        this.city = city;
        this.district = district;
        this.address = address;

        super.load();
    }

    @Override
    protected Object fetchData() {
        Object result = null;
        switch (errorCode) {
            case 10:
                result = ((DownloadShopDataModel) model).getDownloadData(region, city, district);
                break;
            case 11:
                result = ((DownloadShopDataModel) model).getRegionUpdateTime(region, city, district);
                break;
            case 12:
                result = ((DownloadShopDataModel) model).storeShopData(shops, region, city, district, address);
                break;

        }
        return result;
    }

    public void downloadShopData(String region, String city, String district) {
        errorCode = 10;
        this.region = region;
        this.city = city;
        this.district = district;
        super.loadAndShow();
    }
}
