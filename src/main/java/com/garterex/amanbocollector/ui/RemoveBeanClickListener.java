/*
 * Click handler that removes one image bean from the grid's shared list (only its first equal
 * match) and then tells the adapter to redraw, so the cell disappears.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.bean.ImageBean;

import java.util.List;

final class RemoveBeanClickListener implements View.OnClickListener {
    final ShopPhotoGridAdapter adapter;
    private final List items;
    private final ImageBean bean;

    RemoveBeanClickListener(ShopPhotoGridAdapter adapter, List items, ImageBean bean) {
        this.adapter = adapter;
        this.items = items;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        items.remove(bean);
        adapter.notifyDataSetChanged();
    }
}
