/*
 * Application object that publishes itself as a static singleton, holds one shared DisplayMetrics
 * and acts as the default uncaught-exception handler. On a crash it logs the thread and stack
 * trace and shows a toast. It then marks cache files for deletion, finishes every registered
 * activity, stops the presenter background thread and exits the process.
 */
package com.garterex.amanbocollector.base;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.garterex.amanbocollector.image.CacheKeyUtil;

import java.io.File;
import java.util.HashMap;

import org.litepal.LitePalApplication;

public class FrameApplication extends LitePalApplication implements Thread.UncaughtExceptionHandler {

    private DisplayMetrics displayMetrics;
    private static HashMap<String, String> cache = new HashMap<String, String>();
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static FrameApplication instance;

    public final DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static FrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //设置程序异常信息的捕获
        Thread.setDefaultUncaughtExceptionHandler(this);
        CookieSyncManager.createInstance(this);
        displayMetrics = new DisplayMetrics();
        instance = this;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("Exception uncaught at Thread = ", t.getName());
        Log.e("System.exit at", Log.getStackTraceString(e));
        // A toast needs a looper on this thread; a background thread may have none.
        if (Looper.myLooper() == null)
            Looper.prepare();
        Toast.makeText(this, "程序发生异常并崩溃，即将退出", Toast.LENGTH_LONG).show();
        Log.e("FrameApplication", "exitApplication() at thread = " + Thread.currentThread().getName());
        // Cleanup, finishing activities and stopping the background thread must all come before
        // System.exit, because it ends the process and nothing after it runs.
        clearCacheFiles();
        BaseActivity.finishAll();
        BasePresenter.stopBackgroundThread();
        System.exit(0);
    }

    private static void clearCacheFiles() {
        File f = new File(CacheKeyUtil.getCachePath());
        if (f.isDirectory()) {
            // deleteOnExit only registers each file for deletion when the JVM terminates normally;
            // nothing is removed right away.
            for (File cache : f.listFiles())
                cache.deleteOnExit();
        }
        f.deleteOnExit();
    }

}
