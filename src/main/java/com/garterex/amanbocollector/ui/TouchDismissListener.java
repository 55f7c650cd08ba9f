/*
 * Dismisses the fragment's option popup when its view is touched while showing, and returns false
 * so the touch is not consumed.
 */
package com.garterex.amanbocollector.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
    final TakeShopPhotoFragment fragment;

    TouchDismissListener(TakeShopPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // 触摸屏幕，如果pop正在显示，删除
        if (fragment.optionPopup != null && fragment.optionPopup.isShowing()) {
            fragment.optionPopup.dismiss();
        }
        return false;
    }
}
