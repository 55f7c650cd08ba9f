/*
 * Shows the stored shop history in a ShopInfoListView. loadShopHistory sets errorCode 6886 and
 * calls loadAndShow. fetchData keeps ViewHistoryModel.obainData() in the shops field and returns
 * the marker "success", and onResult shows that field.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.model.ViewHistoryModel;
import com.garterex.amanbocollector.view.ShopInfoListView;

import java.util.List;

public final class ViewHistoryPresenter extends BasePresenter {
    private List<ShopInfoBean> shops;

    public ViewHistoryPresenter(ShopInfoListView shopListView, LayoutInflater inflater) {
        super(shopListView, inflater);
        model = new ViewHistoryModel(this, this);
    }

    @Override
    protected void onResult(Object result) {
        switch (errorCode) {
            case 6886:
                ((ShopInfoListView) view).showShopInfoList(shops);
                break;

        }
    }

    @Override
    protected Object fetchData() {
        Object result = null;
        switch (errorCode) {
            case 6886:
                shops = ((ViewHistoryModel) model).obainData();
                // The list travels through the shops field; onResult never reads this marker.
                result = "success";
                break;
        }
        return result;
    }

    public void loadShopHistory() {
        errorCode = 6886;
        loadAndShow();
    }
}
