/*
 * Callback interface whose single method receives a JSONException.
 */
package com.garterex.amanbocollector.framework.http;

import org.json.JSONException;

/**
 * JSON请求错误监听器
 */
public interface JsonErrorListener {
	public void onJsonError(JSONException e);
}
