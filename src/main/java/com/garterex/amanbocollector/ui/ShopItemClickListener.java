/*
 * Opens a shop from the history list by sending its id to the host through onDataReceived.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;
import android.widget.AdapterView;

import com.garterex.amanbocollector.bean.ShopInfoBean;

final class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final ShopHistoryFragment fragment;

    ShopItemClickListener(ShopHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // position indexes fragment.shops directly, which works because showShopInfoList hands
        // that same list to the adapter.
        ShopInfoBean shop = fragment.shops.get(position);
        Long shopId = shop.getId();
        fragment.callback.onDataReceived(7, 5, shopId, 0);
    }
}
