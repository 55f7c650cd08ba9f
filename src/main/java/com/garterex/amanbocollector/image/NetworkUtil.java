/*
 * Static helpers that read connectivity through the application context from FrameApplication,
 * plus a prompt dialog asking the user to turn on the network.
 */
package com.garterex.amanbocollector.image;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;

public final class NetworkUtil
{
    /**
     * Builds the network alert: the left button is handled by OpenNetworkSettingsCallback and the
     * right button dismisses the dialog.
     */
    public static void showNetworkAlert(Activity activity)
    {
        // The title is cleared, so the dialog shows only the message and the two buttons.
        PromptDialogBuilder dialogBuilder = new PromptDialogBuilder(activity);
        dialogBuilder.clearTitle();
        dialogBuilder.setMessage(R.string.dialog_newwork_alert);
        dialogBuilder.useSkyblueStyle();
        dialogBuilder.setLeftButton(R.string.dialog__bt1_pay_now_yes,
                new OpenNetworkSettingsCallback(activity));
        dialogBuilder.setRightButton(new DismissAction());
        dialogBuilder.create();
    }
    
    public static boolean isNetworkAvailable()
    {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        // True only when an active network exists and reports itself both available and connected;
        // no active network gives false.
        return info != null && info.isAvailable() && info.isConnected();
    }
    
    private static boolean isConnectedState(State state)
    {
        // CONNECTING counts as connected, so the two checks below return true while a link is
        // still coming up.
        return state == State.CONNECTED || state == State.CONNECTING;
    }
    
    public static boolean isMobileConnected()
    {
        // A device without a mobile radio, such as a wifi-only tablet, has no mobile network info.
        NetworkInfo mobile = getConnectivityManager().getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        return mobile != null && isConnectedState(mobile.getState());
    }
    
    public static boolean isWifiConnected()
    {
        State wifi = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        return isConnectedState(wifi);
    }
    
    private static ConnectivityManager getConnectivityManager()
    {
        // Uses the application context, so these checks need no Activity and keep no reference to
        // one.
        Context context = FrameApplication.getInstance().getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager;
    }
}
