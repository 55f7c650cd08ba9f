/*
 * Pages upload history into a MultiShopView. loadListData (6886), loadData (6888) and synStatus
 * (6887) each store a PageInfo, with synStatus also storing an upload id, and then call
 * loadAndShow. fetchData picks getListData, obainData or synStatus on UploadHistoryModel, and
 * onResult shows the MultiResultBean as a first page, more items or a refresh. loadNumberCount
 * runs outside this cycle: an UploadCountTask counts on a pool thread and posts the counts back
 * through handler.
 */
package com.garterex.amanbocollector.presenter;

import android.os.Handler;
import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.PageInfo;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.threadpool.ThreadPools;
import com.garterex.amanbocollector.model.UploadHistoryModel;
import com.garterex.amanbocollector.view.MultiShopView;

public final class UploadHistoryPresenter extends BasePresenter {

    /**
     * A plain Handler bound to the looper of the thread that creates this presenter; ShowCountTask
     * runs there, so the counts reach the view on that thread.
     */
    Handler handler = new Handler();
    private long uploadId;
    private PageInfo page;

    public UploadHistoryPresenter(MultiShopView shopView, LayoutInflater inflater) {
        super(shopView, inflater);
        model = new UploadHistoryModel(this, this);
    }


    public void synStatus(long id, PageInfo page) {
        errorCode = 6887;
        uploadId = id;
        this.page = page;
        loadAndShow();
    }

    public void loadData(PageInfo page) {
        errorCode = 6888;
        this.page = page;
        loadAndShow();

    }

    @Override
    protected void onResult(Object result) {
        // fetchData returns a MultiResultBean or null for every code, so this cast holds.
        MultiResultBean shopResult = (MultiResultBean) result;
        switch (errorCode) {
            case 6886:
                ((MultiShopView) view).showShopPage(shopResult);
                break;
            case 6888:
                ((MultiShopView) view).showShopPageMore(shopResult);
                break;
            case 6887:
                ((MultiShopView) view).showShopPageRefresh(shopResult);
                break;
        }
    }

    public void loadListData(PageInfo page) {
        errorCode = 6886;
        this.page = page;
        loadAndShow();
    }

    @Override
    protected Object fetchData() {
        MultiResultBean<ShopInfoBean> success = null;
        switch (errorCode) {
            case 6886:
                success = ((UploadHistoryModel) model).getListData(page);
                break;
            case 6888:
                success = ((UploadHistoryModel) model).obainData(page);
                break;
            case 6887:
                success = ((UploadHistoryModel) model).synStatus(uploadId, page);
                break;

        }
        return success;
    }

    public void loadNumberCount() {
        ThreadPools.getSmallPool().execute(new UploadCountTask(this));
    }
}
