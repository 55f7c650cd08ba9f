/*
 * Screen contract for search output: a SearchShopDataResultBeen summary and the list of
 * SearchShopDataBeen items arrive through separate calls.
 */
package com.garterex.amanbocollector.view;

import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;

import java.util.List;

public interface SearchResultView extends PresenterView {

    void showResultSummary(SearchShopDataResultBeen result);

    void showSearchList(List<SearchShopDataBeen> resultBeens);

}
