/*
 * Builds paths from FrameApplication.getInstance() on every call, so the application instance must
 * exist; the prefix ends in the separator so a file name can follow directly.
 */
package com.garterex.amanbocollector.image;

import com.garterex.amanbocollector.base.FrameApplication;

import java.io.File;

/**
 * 缓存文件的位置: files cached by key live in the application's cache directory.
 */
public final class CacheKeyUtil {

	/**
	 * 缓存目录
	 */
	public static String getCachePath() {
		return FrameApplication.getInstance().getCacheDir().getPath();
	}

	/**
	 * Path prefix of a cache file; the sanitised key is appended to it.
	 */
	public static String getKeyPrefix() {
		return getCachePath() + File.separator;
	}
}
