/*
 * Fills each search result row from a shop bean: the company name, a labelled phone line and both
 * street lines. The fragment passed to the constructor is not stored.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.image.ResourceUtils;

import java.util.List;

/**
 * Row adapter for shop search results, bound to search_shop_result_list_item.
 */
final class SearchShopResultAdapter extends GenericListAdapter {

    SearchShopResultAdapter(SearchShopResultFragment fragment, Context context, List source) {
        super(context, source, R.layout.search_shop_result_list_item);
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        SearchShopDataBeen shop = (SearchShopDataBeen) item;
        holder.setText(R.id.tv_search_result_company, shop.getCompanyName());
        // The label comes from a string resource, so it follows the app's language. The line reads
        // as the label, a colon and a space, then the number. A null number shows as the text
        // null.
        holder.setText(R.id.tv_search_result_phone, ResourceUtils
                .getStringRes(R.string.view_edit_list_record_phone)
                + ": " + shop.getPhoneNumber());
        holder.setText(R.id.tv_search_result_street1, shop.getStreet1());
        holder.setText(R.id.tv_search_result_street2, shop.getStreet2());
    }
}
