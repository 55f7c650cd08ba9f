/*
 * Maps a key to a file under the cache prefix and returns its text through FileUtil.readFile; a
 * missing file or any read error gives null.
 */
package com.garterex.amanbocollector.image;

import java.io.File;

/**
 * 读取缓存: the text FileUtil.saveFile wrote for a key, or null when there is none.
 */
public final class CacheUtil {

	public static String getCache(String key) {
		// Same file name as the writers build: prefix plus the key with ".:/,%?&=" runs turned
		// into one '+'.
		String name = key.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		// Key "a.b//c" becomes "a+b++c", then "a+b+c".
		File file = new File(CacheKeyUtil.getKeyPrefix() + name);
		if (!file.isFile()) {
			return null;
		}
		try {
			return FileUtil.readFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
