/*
 * Looks up this app's PackageInfo afresh on every call, with no caching; a failed lookup only
 * prints its stack trace, and each getter then returns its fallback instead of throwing.
 */
package com.garterex.amanbocollector.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息, read from the installed package (the manifest's versionCode and versionName).
 */
public final class AppInfo {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 ask for no optional sections; versionCode and versionName are filled
			// regardless.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 当前版本号, 0 when unknown
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	/**
	 * 当前版本名称, "" when unknown
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : "";
	}
}
