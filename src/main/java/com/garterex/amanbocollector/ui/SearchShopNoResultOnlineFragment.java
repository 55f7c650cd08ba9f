/*
 * Fragment shown when an online shop search finds nothing. It only inflates a static layout for
 * the given container without attaching it, and needs no view setup or presenter work after
 * creation.
 */
package com.garterex.amanbocollector.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.PresenterView;

public final class SearchShopNoResultOnlineFragment extends BaseFragment<BasePresenter<PresenterView, BaseRequest, String>> {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View rootView = inflater.inflate(R.layout.search_shop_no_result_online_fragment, viewGroup, false);
        return rootView;
    }

    @Override
    protected void initViews() {

    }
}
