/*
 * Click handler that, once the host's folder list exists, drops the folder popup below the bottom
 * bar with a slide-in animation and dims the activity window to 30% opacity; with no folder list
 * the click does nothing.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;
import android.view.WindowManager;

import com.garterex.amanbocollector.R;

final class PopupOpenListener implements View.OnClickListener {
    final ChoosePhotosActivity host;

    PopupOpenListener(ChoosePhotosActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (host.folderList != null) {
            host.folderPopup.setAnimationStyle(R.style.anim_pop_buttom_in);
            host.folderPopup.showAsDropDown(host.bottomLayout, 0, 0);
            WindowManager.LayoutParams params = host.activity.getWindow().getAttributes();
            params.alpha = 0.3f;
            host.activity.getWindow().setAttributes(params);
        }
    }
}
