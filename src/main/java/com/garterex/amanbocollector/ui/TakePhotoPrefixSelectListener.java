/*
 * Popup that lists phone prefixes for the shop photo fragment. A chosen prefix is written straight
 * into the fragment's phonePrefix field and then shown in its prefix view.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.framework.view.PhonePrefixPopupWindow;

import java.util.List;

/**
 * 电话区号下拉选择框
 */
final class TakePhotoPrefixSelectListener extends PhonePrefixPopupWindow {
    final TakeShopPhotoFragment owner;

    TakePhotoPrefixSelectListener(TakeShopPhotoFragment owner, View view, int width, List list) {
        super(view, width, list);
        this.owner = owner;
    }

    @Override
    public final void onPrefixSelected(String prefix) {
        // The field is set before the null check, so a null choice also clears any earlier prefix.
        owner.phonePrefix = prefix;
        // A null selection shows the load-failure toast. Any other value is stored and shown with a
        // leading "+".
        if (owner.phonePrefix == null) {
            owner.showDataFailureToast();
        } else {
            owner.phonePrefixView.setText("+" + owner.phonePrefix);
        }
    }
}
