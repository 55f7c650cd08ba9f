/*
 * Reports free and total space on the internal data partition and free space on external storage,
 * each in whole megabytes computed from StatFs block counts.
 */
package com.garterex.amanbocollector.image;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils {
	/**
	 * 获取系统存储可用空间(MB)
	 */
	public static long getAvailableDataSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Bytes are divided by 1048576 (1024 × 1024) with integer truncation: 25,600 blocks of
		// 4096 bytes give 104,857,600 bytes, which is 100 MB.
		return availableBlocks * blockSize / 1048576;
	}
	
	public static long getTotalDataSize(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize / 1048576;
	}
	/**
	 * 获取SDCard可用空间(MB)，未挂载时返回-1
	 */
	public static long getAvailableExternalSize() {
		File path;
		// -1 marks unmounted storage, so callers can tell it apart from a mounted card with 0 MB
		// free.
		long size = -1;
		// 判断是否安装了外部存储设备
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 获取sd卡根目录
			path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			// 块大小
			long blockSize = stat.getBlockSize();
			// 可用块数量
			long availableBlocks = stat.getAvailableBlocks();
			size = availableBlocks * blockSize / 1048576;
		}
		return size;
	}
}
