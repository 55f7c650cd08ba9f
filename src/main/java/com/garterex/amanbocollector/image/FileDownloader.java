/*
 * Runs a blocking GET on the calling thread and streams the body straight to disk: the status is
 * checked before any file is opened, and the dialog's progress is updated after every chunk.
 */
package com.garterex.amanbocollector.image;

import android.app.ProgressDialog;
import android.content.Context;

import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.framework.http.RequestConfig;
import com.garterex.amanbocollector.framework.http.ResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: GETs a URL into a file named after its last path segment, in the external cache
 * directory (the files directory when there is none), and shows the progress in KB, rounded up.
 */
public final class FileDownloader {

	public static File download(String url, ProgressDialog dialog) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int timeout = RequestConfig.getTimeout() * 1000;
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ResponseException();
			}
			int length = conn.getContentLength();
			// getContentLength is -1 when no length is sent, and the dialog's maximum then stays
			// as it was; 1500 bytes give (1500 + 1023) / 1024 = 2.
			if (length > 0) {
				dialog.setMax((length + 1023) / 1024);
			}
			Context context = FrameApplication.getInstance();
			File dir = context.getExternalCacheDir();
			if (dir == null) {
				dir = context.getFilesDir();
			}
			String path = new URL(url).getPath();
			// An existing file with the same name is overwritten, since FileOutputStream truncates
			// it.
			File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// Rounded up on each update: 8192 bytes show 8, 9000 show 9.
					dialog.setProgress((done + 1023) / 1024);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}
}
