/*
 * Shows a country list: refresh() calls the inherited loadAndShow(), and fetchData returns
 * CountryModel.getResultData() without any errorCode branching. onResult passes the String result
 * to parseResultData, wraps the parsed list in a CountryListAdapter stored in the inherited data
 * field, and shows it in the PlainView. getCountries reads the list from the same
 * getCountryResult() that onResult uses.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.adapter.CountryListAdapter;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.model.CountryModel;
import com.garterex.amanbocollector.view.PlainView;

import java.util.List;

public final class CountryPresenter extends BasePresenter {

    public CountryPresenter(PlainView noTitleListView, LayoutInflater inflater) {
        super(noTitleListView, inflater);
        this.model = new CountryModel(this, this);
    }

    @Override
    protected void onResult(final Object result) {
        ((CountryModel) model).parseResultData((String) result);
        // The adapter is built from the list that parseResultData has just produced, so the parse
        // must run before this line.
        data = new CountryListAdapter(inflater, (((CountryModel) model).getCountryResult().getDataList()));
        ((PlainView) view).showData(data);
        this.cancelRequest();
    }

    @Override
    protected Object fetchData() {
        return ((CountryModel) model).getResultData();
    }

    public void refresh() {
        super.loadAndShow();
    }

    public List<CountryBean> getCountries() {
        return ((CountryModel) model).getCountryResult().getDataList();
    }
}
