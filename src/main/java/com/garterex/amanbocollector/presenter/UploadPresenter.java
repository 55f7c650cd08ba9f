/*
 * Runs the upload screen's three server operations through the base class. Each public method
 * stores an operation code in errorCode, plus any shops to send, and calls loadAndShow. That leads
 * to fetchData and later onResult, which both switch on the same code. fetchData leaves its
 * outcome as a String, which onResult casts and passes to the ShopListView. The shops field
 * carries the loaded list from fetchData to onResult.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.model.UploadModel;
import com.garterex.amanbocollector.view.ShopListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations by code: 6888 loads the shops not yet sent, 6886 sends the chosen shops for approval
 * and 6887 sends them by system docking.
 */
public final class UploadPresenter extends BasePresenter {
    /**
     * Filled by fetchData for code 6888 and read back by onResult. A null or empty list leads to
     * the error path.
     */
    private List<ShopInfoBean> shops;
    /**
     * Set before loadAndShow, so fetchData sends the list chosen at call time. A later call
     * replaces it.
     */
    private ArrayList<ShopInfoBean> uploadShops;

    public UploadPresenter(ShopListView shopListView, LayoutInflater inflater) {
        super(shopListView, inflater);
        model = new UploadModel(this, this);
    }

    public void loadShops() {
        errorCode = 6888;
        loadAndShow();
    }

    public void applayToApprove(ArrayList<ShopInfoBean> uploadShops) {
        errorCode = 6886;
        this.uploadShops = uploadShops;
        loadAndShow();
    }

    public void sysToPc(ArrayList<ShopInfoBean> uploadShops) {
        errorCode = 6887;
        this.uploadShops = uploadShops;
        loadAndShow();
    }

    @Override
    protected void onResult(Object result) {
        // Every branch of fetchData yields a String or null, so the cast holds. For 6888 the value
        // is always "success" or "failed".
        String message = (String) result;
        switch (errorCode) {
            case 6888: {
                if ("success".equals(message)) {
                    ((ShopListView) view).showShopList(shops);
                } else {
                    ((ShopListView) view).showShopListError(message);
                }
                break;
            }
            // Both uploads end with "complete"; the outcome of each shop is in its synchronization.
            case 6886:
            case 6887: {
                ((ShopListView) view).showShopListMessage(message);
                break;
            }
        }
    }

    @Override
    protected Object fetchData() {
        Object result = null;
        switch (errorCode) {
            case 6888:
                // The list goes into a field that onResult reads; an empty list counts as "failed".
                shops = ((UploadModel) model).obainData();
                result = shops == null || shops.size() == 0 ? "failed" : "success";
                break;
            case 6886:
                result = ((UploadModel) model).applayToApprove(uploadShops);
                break;
            case 6887:
                result = ((UploadModel) model).sysToPc(uploadShops);
                break;
        }
        return result;
    }
}
