/*
 * Click handler for one cell of a photo grid. The last cell opens the fragment's option popup for
 * this grid's pick type, and any other cell opens an image preview of the whole list, starting at
 * that cell's index.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import java.util.List;

final class CollectionItemClickListener implements View.OnClickListener {
    final ShopPhotoGridAdapter owner;
    private final com.garterex.amanbocollector.adapter.ViewHolder holder;
    private final List list;
    private final int pickType;

    CollectionItemClickListener(ShopPhotoGridAdapter owner,
                                   com.garterex.amanbocollector.adapter.ViewHolder holder,
                                   List list, int pickType) {
        this.owner = owner;
        this.holder = holder;
        this.list = list;
        this.pickType = pickType;
    }

    @Override
    public final void onClick(View view) {
        int index = holder.getPosition();
        owner.fragment.hideKeyboard();
        // For a 3-item list, index 2 opens the popup and index 0 or 1 opens the preview. The
        // keyboard is hidden first in both cases.
        if (index == list.size() - 1) {
            // The fragment's pickType is set to this grid's type before the popup opens.
            owner.fragment.pickType = pickType;
            owner.fragment.showOptionPopup();
        } else {
            owner.fragment.showImagePreview(list, index);
        }
    }
}
