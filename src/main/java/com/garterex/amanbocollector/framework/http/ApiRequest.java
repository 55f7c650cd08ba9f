/*
 * Builds one JSON request for a server API and posts it through HttpClient. Callers fill three
 * maps: body parameters, header fields and root-level JSON fields. prepareRequest adds fixed
 * headers, a timestamp and an MD5 token, then nests the header map under "header" and a non-empty
 * body map under "body" in the root map before serializing it. send posts that JSON and hands
 * failures to the ErrorListener, while postParams posts the root map as a form field along with
 * files.
 */
package com.garterex.amanbocollector.framework.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.image.AppInfo;
import com.garterex.amanbocollector.image.Md5Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * HTTP/HTTPS 请求参数的容器 , 生成json格式请求参数, map格式所组装的请求参数
 */
public class ApiRequest {

	private static final String LOG_TAG = ApiRequest.class.getSimpleName();

	/**
	 * Body parameters; nested under the "body" key only when at least one was added.
	 */
	private Map<String, Object> bodyParams;
	/**
	 * Root map that gets serialized; prepareRequest stores the header and body maps in it by
	 * reference, not as copies.
	 */
	private Map<String, Object> jsonData;
	private Map<String, Object> headerParams;
	@Deprecated
	private List<NameValuePair> legacyParams;
	private String requestJson;
	private String response;

	private ErrorListener errorListener;

	private HttpClient httpClient;
	private RequestConfig config;
	private boolean useDefaultHeaders;

	private ApiRequest() {
		this.config = new RequestConfig();
		this.httpClient = HttpClient.getInstance();
		this.useDefaultHeaders = true; // 表示使用默认的headers
	}

	public static ApiRequest create() {
		return new ApiRequest();
	}

	/**
	 * Replaces every map and clears the interface name held in config, so setInterfaceName must be
	 * called again before the next send.
	 */
	public final void reset() {
		config.setInterfaceName(null);
		jsonData = new HashMap<String, Object>();
		headerParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		legacyParams = new ArrayList<NameValuePair>();
	}

	/**
	 * Call before send: both the token and the full URL read the interface name from config.
	 */
	public final void setInterfaceName(String interfaceName) {
		putHeader("interfaceName", interfaceName);
		// 配置接口名
		config.setInterfaceName(interfaceName);
	}

	/**
	 * body
	 * 
	 * @param key
	 * @param value
	 */
	public final void addBodyParam(String key, Object value) {
		if (bodyParams == null) {
			bodyParams = new HashMap<String, Object>();
		}
		bodyParams.put(key, value);
	}

	private void putHeader(String key, Object value) {
		if (headerParams == null) {
			headerParams = new HashMap<String, Object>();
		}
		headerParams.put(key, value);
	}

	/**
	 * 向请求对象添加一组根级参数，该组参数将合并在提交的json里
	 * 
	 * @param name
	 * @param value
	 */
	public final void addJsonParam(String name, Object value) {
		if (jsonData == null) {
			jsonData = new HashMap<String, Object>();
		}
		jsonData.put(name, value);
	}

	private void prepareRequest() throws UnsupportedEncodingException {

		// One timestamp feeds both the callTime header and the token input, so the two always
		// match.
		long currentTimeMillis = System.currentTimeMillis();

		putHeader("osType", "android");
		putHeader("appKey", "YOUR_APP_KEY");
		putHeader("versionCode",AppInfo.getVersionCode(BaseActivity.layoutInflater.getContext()));
		putHeader("callTime", currentTimeMillis);

		String token = Md5Util
				.md5("YOUR_APP_KEY" + config.getInterfaceName() + currentTimeMillis);
		putHeader("token", token);
		putHeader("languageCode", BaseActivity.currentLanguage);

		if (!useDefaultHeaders) {// 使用自定义的headers
			putHeader("dataType", "json");
			putHeader("appPackageName", BaseActivity.layoutInflater.getContext()
					.getPackageName());
			putHeader("appVersion", AppInfo.getVersionName(BaseActivity.layoutInflater.getContext()));
		}
		// Each call puts the same "header" and "body" keys again, so a second send overwrites
		// those entries instead of adding new ones.
		addJsonParam("header", headerParams);
		if (bodyParams != null && bodyParams.size() > 0) {
			addJsonParam("body", bodyParams);
		}

		// 给出提交json请求串
		requestJson = JSON.toJSONString(jsonData);

		if (config.getCharset() != null) {
			requestJson = new String(requestJson.getBytes(config.getCharset()), config.getCharset());
		}
		Log.d(LOG_TAG, "提交的编码格式" + config.getCharset());
		Log.d(LOG_TAG, "converted的数据为:" + requestJson);
		Log.d(LOG_TAG, "url为:" + config.getFullUrl());

	}

	/**
	 * Returns the raw response text, or null after passing an encoding, I/O or JSON exception to
	 * errorListener; setErrorListener must have been called first.
	 */
	public final String send() {
		try {
			prepareRequest();

			// 向服务器请求数据
			response = httpClient.postJson(config.getFullUrl(), requestJson);
			Log.d(LOG_TAG,  "resultData : " + response);

		} catch (UnsupportedEncodingException e) {
			errorListener.onError(e);
			return null;
		} catch (IOException e) {
			errorListener.onError(e);
			return null;
		} catch (JSONException e) {
			errorListener.onError(e);
			return null;
		}
		return response;
	}

	/**
	 * json数据提交到服务端
	 */
	public final String postParams(Map<String, Object> fileMap) {
		String result = null;
		try {
			prepareRequest();
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("jsonData", jsonData);
			result = httpClient.postForm(config.getFullUrl(), bodyMap, fileMap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d(LOG_TAG, "result的数据为:" + result);
		
		return result;
	}

	/**
	 * 设置错误监听
	 * 
	 * @param errorListener
	 */
	public final void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
		this.httpClient.setErrorListener(errorListener);
	}

	/**
	 * 释放HttpClient
	 */
	public final void release() {
		httpClient.release();
	}

	/**
	 * 设置请求域名
	 */
	public final void setBaseUrl(String baseUrl) {
		config.setBaseUrl(baseUrl);
	}

}
