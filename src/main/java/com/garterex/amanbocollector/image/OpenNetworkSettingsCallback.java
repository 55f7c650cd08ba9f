/*
 * Turns a dialog button press into a jump to the system wireless settings screen, started from the
 * activity given at construction.
 */
package com.garterex.amanbocollector.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.garterex.amanbocollector.framework.view.ButtonCallback;

/**
 * "Yes" of the network alert: closes it and opens the system network settings.
 */
final class OpenNetworkSettingsCallback implements ButtonCallback
{
    private final Activity activity;

    OpenNetworkSettingsCallback(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(Dialog dialog)
    {
        dialog.dismiss();
        // The dialog is dismissed before the settings screen starts, so it is no longer showing
        // when the user returns.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
