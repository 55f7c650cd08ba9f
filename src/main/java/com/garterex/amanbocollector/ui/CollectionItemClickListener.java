package com.garterex.amanbocollector.ui;

import android.view.View;

import java.util.List;

/**
 * Click handler for one grid cell. What it does depends on whether the cell is the last entry in
 * the list.
 */
final class CollectionItemClickListener implements View.OnClickListener {
    final ShopPhotoGridAdapter owner;
    private final com.garterex.amanbocollector.adapter.ViewHolder pager;
    private final List list;
    private final int position;

    CollectionItemClickListener(ShopPhotoGridAdapter owner,
                                   com.garterex.amanbocollector.adapter.ViewHolder pager,
                                   List list, int position) {
        this.owner = owner;
        this.pager = pager;
        this.list = list;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int index = pager.getPosition();
        owner.fragment.hideKeyboard();
        // The last list entry acts as the add-photo slot: clicking it opens the camera popup
        // instead of a full-screen preview.
        if (index == list.size() - 1) {
            // pickType is set before the popup opens, and it records this listener's position.
            owner.fragment.pickType = position;
            owner.fragment.showOptionPopup();
        } else {
            owner.fragment.showImagePreview(list, index);
        }
    }
}
