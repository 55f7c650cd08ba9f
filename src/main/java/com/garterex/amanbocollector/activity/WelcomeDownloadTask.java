/*
 * Downloads the file at the activity's app-version URL on a worker thread, with progress shown in
 * the activity's progress dialog. It reports the outcome to the activity's handler. On success it
 * sends what = 2, with the File as obj and its path under "appPath" in the data bundle. On a null
 * result or any exception it sends what = 1.
 */
package com.garterex.amanbocollector.activity;

import android.os.Bundle;
import android.os.Message;

import com.garterex.amanbocollector.image.FileDownloader;

import java.io.File;

final class WelcomeDownloadTask implements Runnable
{
    final WelcomeActivity activity;

    WelcomeDownloadTask(WelcomeActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public final void run()
    {
        // One message is obtained up front so that both the normal path and the catch block can
        // fill it in and send it.
        Message message = Message.obtain();
        File file;
        try {
            file = FileDownloader.download(activity.appVersion.getDownloadUrl(), activity.progressDialog);
            if (file != null)
            {
                message.what = 2;
                message.obj = file;
                Bundle bundle = new Bundle();
                bundle.putString("appPath", file.getPath());
                message.setData(bundle);
                activity.handler.sendMessage(message);
            } else
            {
                message.what = 1;
                activity.handler.sendMessage(message);
            }
            // Reached only when download returns normally; the catch path does not dismiss the
            // dialog.
            activity.progressDialog.dismiss();
        } catch (Exception exception) {
            message.what = 1;
            activity.handler.sendMessage(message);
            exception.printStackTrace();
        }
    }
}
