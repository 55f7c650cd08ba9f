/*
 * Small helpers that read application resources and the current locale through
 * FrameApplication.getInstance(), plus a reader that turns an input stream into one string.
 */
package com.garterex.amanbocollector.image;

import com.garterex.amanbocollector.base.FrameApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public final class ResourceUtils {
	/**
	 * 获取文本资源
	 */
	public static String getString(int resId) {
		return FrameApplication.getInstance().getApplicationContext()
				.getResources().getString(resId);
	}
	/**
	 * 读取输入流中的数据
	 * 
	 * @param inStream
	 * @return 读取到的文本，流为空或出错时返回null
	 */
	public static String readStream(InputStream inStream) {
		// Lines are joined with their line breaks dropped, so "a\nb" becomes "ab"; bytes decode
		// with the platform default charset, and the stream stays open for the caller.
		try {
			if (inStream != null) {
				BufferedReader buffReader = new BufferedReader(
						new InputStreamReader(inStream));
				StringBuffer sb = new StringBuffer();
				String line = new String("");
				while ((line = buffReader.readLine()) != null) {
					sb.append(line);
				}
				return sb.toString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isSimplifiedChinese() {
		// Matches only the exact zh_CN locale; plain Chinese or traditional Chinese locales return
		// false.
		return FrameApplication.getInstance().getResources().getConfiguration()
				.locale.equals(Locale.SIMPLIFIED_CHINESE);
	}

	
	public static String getStringRes(int resId) {
		return FrameApplication.getInstance().getResources()
				.getString(resId);
	}
	
}
