/*
 * Searches shops by region, city, district and address in two ways. searchOnline sets errorCode 10
 * and uses the inherited loadAndShow; fetchData calls getSearchDataOnline and onResult parses the
 * String into a SearchShopDataResultBeen summary. searchOffline bypasses errorCode and runs a
 * SearchOfflineTask on the ThreadPools small pool. That task reads the same fields and replies
 * through handler, which shows the list.
 */
package com.garterex.amanbocollector.presenter;

import android.os.Handler;
import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;
import com.garterex.amanbocollector.threadpool.ThreadPools;
import com.garterex.amanbocollector.model.SearchShopDataResultModel;
import com.garterex.amanbocollector.view.SearchResultView;

public final class SearchShopDataResultPresenter extends BasePresenter {

    /**
     * This is created with the presenter, so it binds to the looper of the thread that constructs
     * the presenter, and offline results are handled on that thread.
     */
    Handler handler = new SearchResultHandler(this);
    String region;
    String city;
    String district;
    String address;

    public SearchShopDataResultPresenter(SearchResultView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new SearchShopDataResultModel(this, this);
    }

    @Override
    protected void onResult(final Object result) {
        String message = (String) result;

        switch (errorCode) {
            case 10:
                SearchShopDataResultBeen resultBeen = ((SearchShopDataResultBeen) ((SearchShopDataResultModel) model).parseResultData(message));
                ((SearchResultView) view).showResultSummary(resultBeen);
                break;
        }
    }

    public void searchOnline(String region, String city, String district, String address) {
        errorCode = 10;
        this.region = region;
        this.city = city;
        this.district = district;
        this.address = address;
        super.loadAndShow();
    }

    @Override
    protected Object fetchData() {
        Object result = null;
        switch (errorCode) {
            case 10:
                result = ((SearchShopDataResultModel) model).getSearchDataOnline(region, city, district, address);
                break;
        }
        return result;
    }

    public void searchOffline(String region, String city, String district, String address) {
        this.region = region;
        this.city = city;
        this.district = district;
        this.address = address;

        // The task reads the fields only when it runs, so another search call made before then
        // changes what it searches.
        ThreadPools.getSmallPool().execute(new SearchOfflineTask(this));

    }
}
