/*
 * Receives results on the thread whose looper created it, because the no-argument Handler
 * constructor binds to the current thread's looper. Codes 0 and 1 both navigate home, and code 2
 * announces a downloaded file and may install it.
 */
package com.garterex.amanbocollector.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.navigateToHome();
                break;

            case 1:
                activity.navigateToHome();
                break;

            case 2:
                // Code 2 expects obj to be a File, as WelcomeDownloadTask supplies. That task's
                // message comes from Message.obtain, so arg1 is 0 and installation runs.
                File file = (File) message.obj;
                Toast.makeText(activity, "APP is downloaded : " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                if (message.arg1 == 0) {
                    WelcomeActivity.installApk(activity, file);
                }
                break;
        }
    }
}
