/*
 * Main-thread handler for the settings screen's APK download; a message with what 2 carries the
 * downloaded File, which is announced by toast.
 */
package com.garterex.amanbocollector.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class DownloadHandler extends Handler {
	final GeneralSettingsFragment owner;

	DownloadHandler(GeneralSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		case 2:
			File file = (File) message.obj;
			Toast.makeText(this.owner.getActivity(), "APP is downloaded : " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
			// arg1 of 0 means install now, so the package installer is opened; any other arg1 only
			// shows the toast.
			if(message.arg1 == 0) {
				GeneralSettingsFragment.installApk(this.owner, file);
			}

			break;
		default: break;}
	}
}
