/*
 * Holds per-request URL parts and encoding, plus a timeout that all instances share through a
 * static field.
 */
package com.garterex.amanbocollector.framework.http;

import android.annotation.SuppressLint;

/**
 * HTTP/HTTPS 请求配置对象
 */
@SuppressLint("DefaultLocale")
public final class RequestConfig {

	private static String placeholder = "";

	private static Integer timeout;

	private String baseUrl; // 请求域名
	private String interfaceName; // 接口名
	private String charset; // 编码, 为空时按UTF-8
	private boolean enableCache = true;
	private boolean debugMode = false;

	/**
	 * 请求超时时间，未设置时为80
	 */
	public static Integer getTimeout() {
		// Falls back to 80 while the static timeout is unset.
		return timeout != null ? timeout : 80;
	}

	/**
	 * 获取完整URL
	 */
	public String getFullUrl() {
		// Plain concatenation with no separator added: base "api/" and name "login" give
		// "api/login", so the base must end with any slash that is needed.
		return baseUrl + interfaceName;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getInterfaceName() {
		return this.interfaceName;
	}

	public String getCharset() {
		return charset != null ? charset : "UTF-8";
	}
}
