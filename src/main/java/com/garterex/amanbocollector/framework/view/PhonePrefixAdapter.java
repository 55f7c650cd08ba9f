/*
 * Fills each row of the phone prefix list with the item's string form after a plus sign, using the
 * tae_new_country_pop_item layout.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;

import java.util.List;

final class PhonePrefixAdapter extends GenericListAdapter {

    final PhonePrefixPopupWindow popup;

    PhonePrefixAdapter(PhonePrefixPopupWindow window, Context context, List items) {
        super(context, items, R.layout.tae_new_country_pop_item);
        popup = window;
    }

    @Override
    public final void bindView(ViewHolder holder, Object item) {
        // For an item "86" the row reads "+86"; a null item shows "+null" through string
        // concatenation.
        holder.setText(R.id.take_new_country_pop_item, "+" + item);
    }
}
