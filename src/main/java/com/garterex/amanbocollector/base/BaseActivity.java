/*
 * Shared base for the app's screens. onCreate records the activity in a static registry and caches
 * the inflater, resources and screen metrics, then calls initViews, initData and initListeners in
 * that order. Network and JSON errors reported through PresenterView become confirm dialogs, and a
 * socket timeout sends the user back to login through RestartToLoginRunnable. The static registry
 * lets finishAll and the timeout path close every open screen, while layoutInflater and
 * currentLanguage are static values shared by all subclasses.
 */
package com.garterex.amanbocollector.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.framework.http.ResponseException;
import com.garterex.amanbocollector.framework.view.BaseDialog;
import com.garterex.amanbocollector.framework.view.SpinnerBuilder;
import com.garterex.amanbocollector.image.ResourceUtils;

import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Base class for {@link android.app.Activity}s in this application.
 *
 * @param <P>
 *            specific type of the {@link BasePresenter} to be used by this
 *            Activity
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements PresenterView, AdapterView.OnItemClickListener {

    /**
     * Registry of live activities. Entries are added in onCreate and removed in onBackPressed,
     * onDestroy, finishAll and RestartToLoginRunnable.
     */
    protected static List<BaseActivity> activities = new ArrayList<BaseActivity>();

    /**
     * {@link LayoutInflater} of the most recently created Activity.
     */
    public static LayoutInflater layoutInflater;

    /**
     * Presenter instance which controls this Activity.
     */
    protected P presenter;

    /**
     * Reference to the {@link AlertDialog} most recently shown by this Activity.
     */
    AlertDialog dialog;

    /**
     * The mode that could be specified by other {@link android.app.Activity}s
     * which calls this Activity.
     */
    protected String bootMode;

    /**
     * Contains resources for current application.
     */
    protected Resources resources;

    /**
     * Display metrics of current Activity.
     */
    protected int screenWidth, screenHeight, statusBarHeight;
    private String systemLanguage;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor preferencesEditor;
    /**
     * 当前应用使用的语言简写
     */
    public static String currentLanguage;

    /**
     * Invoked last in Activity#onCreate.
     */
    protected abstract void initListeners();

    /**
     * Invoked in Activity#onCreate, used to initialize and invoke corresponding
     * service or create new instances.
     */
    protected abstract void initData();

    /**
     * Invoked first in Activity#onCreate, used to set up the views.
     */
    protected abstract void initViews();

    /**
     * Accept TextView object and return value of it, with white-space picked.
     *
     * @return The value of given TextView which had any white-space picked.
     */
    public static String getTextTrimmed(TextView textView) {
        // Returns an empty string for a null view, so callers need no null check.
        return (textView != null) ? textView.getText().toString().trim() : "";
    }

    /**
     * Uses the context of the most recently created activity's inflater. It therefore needs at
     * least one BaseActivity to have run onCreate, since layoutInflater is null before that.
     */
    public static void showToast(int stringId) {
        Toast.makeText(layoutInflater.getContext(), stringId, Toast.LENGTH_LONG)
                .show();
    }

    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is kept in the dialog field so ActivityDialogDismissListener can dismiss it;
        // any later dialog overwrites this reference.
        AlertDialog alertDialog = builder.setMessage(message).setPositiveButton(R.string.dialog_confirm, new ActivityDialogDismissListener(this)).create();
        dialog = alertDialog;
        alertDialog.show();
    }

    /**
     * Finish all {@link BaseActivity}s from {@link #activities}.
     */
    public static void finishAll() {
        // Each activity is only asked to finish, and destruction happens later. So the removal in
        // onDestroy does not disturb this iteration, and it finds nothing once the list has been
        // cleared.
        Iterator<BaseActivity> iterator = activities.iterator();
        while (iterator.hasNext())
            iterator.next().finish();

        activities.clear();
    }

    @Override
    public void showError(Exception e) {
        Log.e("handleHttpException(Exception e) e = ",
                Log.getStackTraceString(e));
        String timeoutMessage;
        String err = resources.getString(R.string.network_abnormal);
        // A socket timeout gets its own dialog. Its confirm button dismisses the dialog and then
        // runs RestartToLoginRunnable on the main thread.
        if (e instanceof SocketTimeoutException) {
            timeoutMessage = resources.getString(R.string.network_timeout);
            Runnable runnable = new RestartToLoginRunnable(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alertDialog = builder.setMessage(timeoutMessage).setPositiveButton(R.string.dialog_confirm,
                    new DismissAndRunListener(this, runnable)).create();
            dialog = alertDialog;
            alertDialog.show();
        } else {
            String description;
            // Other failures choose a message by exception type, checked in this order; anything
            // unmatched gets the unknown-error string.
            if (e instanceof NoRouteToHostException)
                description = resources.getString(R.string.network_server_noreach);
            else if (e instanceof ConnectTimeoutException)
                description = resources.getString(R.string.network_server_unconnect);
            else if (e instanceof ResponseException)
                description = resources.getString(R.string.network_available);
            else
                description = resources.getString(R.string.network_unknown);

            err = description;
            showMessageDialog(err);
        }
        return;
    }

    @Override
    public void showJsonError(JSONException e) {
        Log.e("handleJsonExcetpion(Exception e) e = ",
                Log.getStackTraceString(e));
        String message = resources
                .getString(R.string.parse_error);
        showMessageDialog(message);
    }

    /**
     * Called from {@link #onBackPressed()} when the boot mode is not normal.
     */
    protected void onLeaveResultMode() {
    }

    @Override
    public BaseDialog getLoadingView() {
        // Builds a new clockwise spinner with the loading text on every call. Unlike
        // BaseFragment's version, it uses small text and attaches no dismiss listener.
        return new SpinnerBuilder(this).setClockwise()
                .setStartColor(getResources().getColor(R.color.tv_text_bg_bt_alp))
                .setText(ResourceUtils.getStringRes(R.string.back_thread_dialog_is_loading))
                .setEndColor(getResources().getColor(R.color.tv_text_bg_bt)).setSmallTextSize().build();
    }

    /**
     * 初始化SharedPreferences数据存储相关
     */
    protected final void initPreferences() {
        // Uses the same file name as BaseFragment, so activities and fragments share one
        // preference store. Subclasses must call this before using preferences or
        // preferencesEditor, which are null until then.
        preferences = getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    /**
     * @return False only if the boot mode is "BootModeActivityValueResult".
     */
    protected final boolean isBootModeNormal() {
        // A null bootMode returns true at the first check. "BootModeActivityValueResult" fails
        // every check and returns false. Any other string passes the final negated test and
        // returns true.
        return bootMode == null || bootMode.equals("")
                || bootMode.equals("BootModeActivityValueNormal")
                || !bootMode.equals("BootModeActivityValueResult");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // onLeaveResultMode runs before finish, while a result set on the activity can still be
        // delivered to the caller.
        if (!isBootModeNormal())
            onLeaveResultMode();
        // The activity is also removed in onDestroy, where the second removal finds nothing and
        // has no effect.
        activities.remove(this);
        finish();
        return;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature must be called before any content view is set, which is why it
        // comes before initViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registers the application as the default uncaught-exception handler again each time an
        // activity is created.
        Thread.setDefaultUncaughtExceptionHandler(FrameApplication.getInstance());
        // maintaining list of activities in this app
        activities.add(this);
        // Overwrites the shared static inflater, so showToast always uses the newest activity's
        // context.
        layoutInflater = getLayoutInflater();
        resources = getResources();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when the name is not found, and the height is then taken as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
        // default language
        systemLanguage = resources.getConfiguration().locale.getLanguage();
        // The shared language code is reset to "en" on every activity creation, whatever system
        // language was read just above.
        currentLanguage = "en";
        // Subclass hooks run in a fixed order: views, then data, then listeners. So initData can
        // rely on the views, and initListeners can rely on both.
        initViews();
        initData();
        initListeners();
        return;
    }

    @Override
    protected void onDestroy() {
        // This removal covers activities that finish without going through onBackPressed or
        // finishAll.
        activities.remove(this);
        super.onDestroy();
        return;
    }

    @Override
    protected void onResume() {
        // Forces portrait on every resume, requesting it only when the current request differs.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // else is already in target status
        super.onResume();
        return;
    }
}
