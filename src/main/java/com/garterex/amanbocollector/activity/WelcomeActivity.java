/*
 * Startup screen that checks for a newer app version before opening the home screen. initListeners
 * creates the presenter and calls copyRegion. When hideLoading is called, it requests the version
 * check if a network is available, and otherwise goes home. showUpdateInfo compares the server's
 * version code with the installed one and shows a forced or suggested upgrade prompt when the
 * server's is higher; every other outcome, including errors, goes to home. An upgrade shows a
 * progress dialog and runs WelcomeDownloadTask on a small thread pool.
 */
package com.garterex.amanbocollector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.bean.AppVersionBean;
import com.garterex.amanbocollector.bean.AppVersionBean.LatestAppUpgradeInfo;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;
import com.garterex.amanbocollector.threadpool.ThreadPools;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;
import com.garterex.amanbocollector.image.AppInfo;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.presenter.SplashPresenter;
import com.garterex.amanbocollector.view.AppUpdateView;

import java.io.File;

import org.json.JSONException;

/**
 * App第一启动页面
 */
public class WelcomeActivity extends BaseActivity<SplashPresenter> implements AppUpdateView {

    protected static final String TAG = WelcomeActivity.class.getCanonicalName();
    /**
     * Version data from the server, set only when the response has code 1 and non-null data.
     */
    AppVersionBean appVersion;
    /**
     * Created by startUpgrade and null until an upgrade starts.
     */
    ProgressDialog progressDialog;
    /**
     * Bound to the thread that constructs the activity, the main thread, so its messages run on
     * the UI thread.
     */
    Handler handler = new WelcomeHandler(this);

    /**
     * 打开首页，并调用系统安装器安装下载好的APK
     */
    static void installApk(WelcomeActivity activity, File file) {
        activity.navigateToHome();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.fromFile gives a file URI for the APK. The package-archive type asks the system to
        // handle it as an install.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 显示下载进度并开始下载新版本，不能下载时直接进入首页
     */
    static void startUpgrade(WelcomeActivity activity) {
        // Without a network no download is tried, and startup continues to the home screen.
        if (NetworkUtil.isNetworkAvailable()) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.dialog_loading));
            activity.progressDialog.show();
            // progressDialog is assigned and shown before the download task is queued with the
            // activity.
            ThreadPools.getSmallPool().execute(new WelcomeDownloadTask(activity));
        } else {
            activity.navigateToHome();
        }
    }

    @Override
    protected void initViews() {
    }

    /**
     * 导航到首页
     */
    final void navigateToHome(){

        Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
        startActivity(intent);
        // Home is started first, then onBackPressed takes this screen away behind it.
        onBackPressed();
    }

    @Override
    public void showData(InflaterListAdapter data) {

    }

    @Override
    public void showUpdateInfo(ParseSingleAppVersionBean result) {
        if(result != null && result.getCode() ==1){ // 更新无错误
            if (result.getData() != null) {
                appVersion = result.getData();
                int curVersionCode = AppInfo.getVersionCode(this);
                String versionName = AppInfo.getVersionName(this);
                // A value of 0 stands for no server version, so any installed code of 1 or more
                // skips the prompt.
                int serverVersionCode = 0;
                // The upgrade info wins, and the log is used only when the info is null.
                if (appVersion.getLatestAppUpgradeInfo() == null) {
                    if (appVersion.getLatestAppUpgradeLog() != null) {
                        serverVersionCode = appVersion.getLatestAppUpgradeLog().getVersionCode();
                    }
                } else {
                        serverVersionCode = appVersion.getLatestAppUpgradeInfo().getVersionCode();
                }
                // For example, installed 5 and server 6 shows a prompt, while server 5 or 0 goes
                // home.
                if (serverVersionCode > curVersionCode) {
                    LatestAppUpgradeInfo latestAppUpgradeInfo = appVersion.getLatestAppUpgradeInfo();
                    // When only the upgrade log names the newer version, its name and flag are used.
                    AppVersionBean.LatestAppUpgradeLog log = appVersion.getLatestAppUpgradeLog();
                    String newVersionName = latestAppUpgradeInfo != null ? latestAppUpgradeInfo.getVersionName() : log.getVersionName();
                    int isMustUpgrade = latestAppUpgradeInfo != null ? latestAppUpgradeInfo.getIsMustUpgrade() : log.getIsMustUpgrade();
                    String msgTemp = "Upgrade from version %s to %s.";
                    // With installed name 1.0 and new name 1.1, this reads "Upgrade from version
                    // 1.0 to 1.1."
                    String versionMsg = String.format(msgTemp, versionName, newVersionName);
                    PromptDialogBuilder builder;
                    // A flag of 1 gives NEXT TIME to WelcomeExitDialogListener, and any other
                    // value gives it to WelcomeHomeDialogListener. UPGRADE NOW uses
                    // WelcomeUpgradeDialogListener in both cases.
                    if (isMustUpgrade == 1) {// 强制更新
                        builder = new PromptDialogBuilder(this);
                        builder.setDefaultTitle();
                        builder.setMessage("New version is published and must be upgraded for usage.\n" + versionMsg + " Upgrade now?");
                        builder.useSkyblueStyle();
                        builder.disableCancel();
                        builder.setLeftButton("NEXT TIME", new WelcomeExitDialogListener(this));
                        builder.setRightButton("UPGRADE NOW", new WelcomeUpgradeDialogListener(this));
                        builder.create();
                    } else { // 建议跟新
                        builder = new PromptDialogBuilder(this);
                        builder.setDefaultTitle();
                        builder.setMessage("New version is published. Please update now!\n" + versionMsg);
                        builder.useSkyblueStyle();
                        builder.disableCancel();
                        builder.setLeftButton("NEXT TIME", new WelcomeHomeDialogListener(this));
                        builder.setRightButton("UPGRADE NOW", new WelcomeUpgradeDialogListener(this));
                        builder.create();
                    }
                } else {
                    navigateToHome();
                }
            } else {
                navigateToHome();
            }
        } else{ // 更新出错
            navigateToHome();
        }
    }

    @Override
    public void showError(Exception e) {
        // The base error handling runs first, then startup still goes home, so a failed check does
        // not stop the app from starting.
        super.showError(e);
        navigateToHome();

    }

    @Override
    public void showJsonError(JSONException e) {
        super.showJsonError(e);
        navigateToHome();
    }

    @Override
    protected void initData() {
        setContentView(R.layout.splash_activity);
    }

    @Override
    protected void initListeners() {
        presenter = new SplashPresenter(this, layoutInflater);
        // copyRegion starts before any version check, which is requested later in hideLoading.
        presenter.copyRegion();
    }

    @Override
    public void hideLoading() {
        // The server is asked only when a network is available. Otherwise startup skips the check
        // and goes home.
        if(NetworkUtil.isNetworkAvailable()){
            presenter.checkVersion();
        }else{
            navigateToHome();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
