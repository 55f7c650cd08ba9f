/*
 * Reruns the region popup's country filter with the field's whole current text on every edit. The
 * before and after callbacks do nothing.
 */
package com.garterex.amanbocollector.framework.view;

import android.text.Editable;
import android.text.TextWatcher;

final class RegionFilterWatcher implements TextWatcher {

    final RegionPopupWindow popup;

    RegionFilterWatcher(RegionPopupWindow window) {
        this.popup = window;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field passes an empty string, which restores the full country list.
        popup.filterCountries(s.toString());
    }
}
