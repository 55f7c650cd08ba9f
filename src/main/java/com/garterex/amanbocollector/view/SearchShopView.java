/*
 * Screen contract that receives a shop search result, with separate calls for a dialog message and
 * a search message.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;

public interface SearchShopView extends PresenterView {
    void showSearchResult(SearchShopDataResultBeen result);

    void showMessageDialog(String message);

    void showSearchMessage(String message);
}
