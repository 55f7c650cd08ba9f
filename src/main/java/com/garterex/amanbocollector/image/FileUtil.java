/*
 * Moves text between strings and files as UTF-8 bytes. saveFile encodes the whole string before
 * writing it in one call, and readFile gathers every byte before decoding, so a multi-byte
 * character split across two reads is never decoded in halves. Both methods close their stream in
 * a finally block, even when a write or read throws.
 */
package com.garterex.amanbocollector.image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写 (UTF-8)
 */
public final class FileUtil {

	/**
	 * Writes data to the file at path, replacing it and creating missing folders.
	 */
	public static void saveFile(String path, String data) throws IOException {
		byte[] bytes = data.getBytes("UTF-8");
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If the folders cannot be made, the FileOutputStream constructor below throws
			// instead.
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	static String readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 only at end of file, and n may be less than 4096, so only the first
			// n bytes are copied.
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
