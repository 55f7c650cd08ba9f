/*
 * Fragment that lists shop search results. newInstance stores the result list in the fragment's
 * arguments, and initViews reads it back and attaches an adapter to the list view found in
 * createView. Create it through newInstance so that the list arrives.
 */
package com.garterex.amanbocollector.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;

import java.util.ArrayList;

public final class SearchShopResultFragment extends BaseFragment<BasePresenter<PresenterView, BaseRequest, String>> {

    private ArrayList<SearchShopDataBeen> queryResultList;
    private ListView lv_result_data;
    public static SearchShopResultFragment newInstance(ArrayList<SearchShopDataBeen> queryResultList){
        Bundle mBundle = new Bundle();
        // Stored under the key "argument", which initViews reads back.
        mBundle.putParcelableArrayList("argument", queryResultList);
        SearchShopResultFragment fragment = new SearchShopResultFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View rootView = inflater.inflate(R.layout.search_shop_result_fragment, viewGroup, false);
        lv_result_data = (ListView) rootView.findViewById(R.id.lv_result_data);
        return rootView;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Without arguments the field keeps its earlier value, which is null on a fresh fragment.
        if (bundle != null) {
            queryResultList = bundle.getParcelableArrayList("argument");
        }
        // Only a null list stops here; an empty list still gets an adapter and shows no rows.
        if(queryResultList == null || queryResultList.size()<0){
            return;
        }
        SearchShopResultAdapter adapter = new SearchShopResultAdapter(this,context,queryResultList);
        lv_result_data.setAdapter(adapter);
    }
}
