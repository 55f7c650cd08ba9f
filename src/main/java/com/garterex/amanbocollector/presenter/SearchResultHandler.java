/*
 * The Handler owned by SearchShopDataResultPresenter: for what-code 10 it casts msg.obj to a list
 * of SearchShopDataBeen and shows it through the presenter's SearchResultView, and it ignores all
 * other codes.
 */
package com.garterex.amanbocollector.presenter;

import android.os.Handler;
import android.os.Message;

import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.view.SearchResultView;

import java.util.List;

final class SearchResultHandler extends Handler {
    final SearchShopDataResultPresenter presenter;

    SearchResultHandler(SearchShopDataResultPresenter searchShopDataResultPresenter) {
        presenter = searchShopDataResultPresenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10: {
                List<SearchShopDataBeen> datas = (List<SearchShopDataBeen>) msg.obj;
                ((SearchResultView) this.presenter.view).showSearchList(datas);
                break;
            }
        }
    }
}
