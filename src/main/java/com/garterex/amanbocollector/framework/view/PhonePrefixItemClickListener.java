/*
 * On a row tap, looks up the prefix at that position in the popup's prefixes list. It passes the
 * prefix to the popup's onPrefixSelected, then dismisses the popup.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Phone prefix item click listener 
 */
final class PhonePrefixItemClickListener implements AdapterView.OnItemClickListener {

    final PhonePrefixPopupWindow popup;

    PhonePrefixItemClickListener(PhonePrefixPopupWindow window) {
        popup = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String prefix = popup.prefixes.get(position);
        popup.onPrefixSelected(prefix);
        popup.dismiss();
    }
}
