/*
 * Background task that downloads the update APK from owner.appVersion and reports to
 * owner.handler. On success it sends what 2, with the File as obj and its path under "appPath". It
 * sends what 1 when the download returns null or throws.
 */
package com.garterex.amanbocollector.ui;

import android.os.Bundle;
import android.os.Message;

import com.garterex.amanbocollector.image.FileDownloader;

import java.io.File;

final class DownloadTask implements Runnable {

  final GeneralSettingsFragment owner;

  DownloadTask(GeneralSettingsFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void run() {
    // Message.obtain takes a message from the shared pool, and one message is sent per run.
    Message message = Message.obtain();

    try {
      File apkFile = FileDownloader.download(owner.appVersion.getDownloadUrl(), owner.progressDialog);
      if (null != apkFile) {
        message.what = 2;
        message.obj = apkFile;
        Bundle bundle = new Bundle();
        bundle.putString("appPath", apkFile.getPath());
        message.setData(bundle);
        owner.handler.sendMessage(message);
      } else {
        message.what = 1;
        owner.handler.sendMessage(message);
      }
      // The progress dialog is passed to the downloader and closed here once a result message has
      // been sent.
      owner.progressDialog.dismiss();
    } catch (Exception e) {
      message.what = 1;
      owner.handler.sendMessage(message);
      e.printStackTrace();
    }
  }
}
