/*
 * Callback that receives the exception when an ApiRequest send fails.
 */
package com.garterex.amanbocollector.framework.http;

/**
 * 请求错误监听器
 */
public interface ErrorListener {
	public void onError(Exception e);
}
