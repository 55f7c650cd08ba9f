/*
 * A Runnable that performs the offline shop search for a SearchShopDataResultPresenter, reading
 * region, city, district and address from that presenter's fields when it runs. It sends the
 * result list to the presenter's handler as a message with what-code 10, which SearchResultHandler
 * shows as a list.
 */
package com.garterex.amanbocollector.presenter;

import android.os.Message;

import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.model.SearchShopDataResultModel;

import java.util.List;

final class SearchOfflineTask implements Runnable {

    final SearchShopDataResultPresenter presenter;

    SearchOfflineTask(SearchShopDataResultPresenter searchShopDataResultPresenter) {
        presenter = searchShopDataResultPresenter;
    }


    @Override
    public void run() {
        List<SearchShopDataBeen> datas = ((SearchShopDataResultModel) this.presenter.model).getSearchDataOffline(this.presenter.region, this.presenter.city, this.presenter.district, this.presenter.address);

        Message msg = this.presenter.handler.obtainMessage();
        msg.what = 10;
        msg.obj = datas;
        this.presenter.handler.sendMessage(msg);
    }
}
