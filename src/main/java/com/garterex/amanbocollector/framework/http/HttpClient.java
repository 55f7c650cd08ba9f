/*
 * One shared client sends every request as a POST over its own HttpURLConnection. open sets the
 * method and timeouts and records the connection, connect opens it, the caller's body is written,
 * readResponse checks the status and decodes the body, and finish disconnects in a finally block.
 * The volatile connection field is the only state shared between threads, so release or close can
 * abort the request in flight. Requests run synchronously on the calling thread.
 */
package com.garterex.amanbocollector.framework.http;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * HTTP 请求执行者, 基于 HttpURLConnection. Java's proxy properties (http.proxyHost/http.proxyPort)
 * apply by themselves. Failures are thrown: a connect timeout as ConnectTimeoutException, a read
 * timeout as SocketTimeoutException, a status other than 200 as ResponseException.
 */
public final class HttpClient {

	private static final String CHARSET = "UTF-8";
	private static final String BOUNDARY = "----HttpClientFormBoundary7MA4YWxkTrZu0gW";

	private static HttpClient instance;

	/**
	 * Latest connection made by open; volatile so that release, called on another thread, sees it
	 * and can disconnect it mid-request.
	 */
	private volatile HttpURLConnection connection;
	private ErrorListener errorListener;

	private HttpClient() {
	}

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	/**
	 * Stops the request of the shared instance and drops it; the next getInstance makes a new one.
	 */
	public static synchronized void close() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}

	public void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	/**
	 * 中断执行中的请求
	 */
	public void release() {
		// The field is copied and cleared first, so a concurrent finish can't null it between the
		// check and disconnect.
		HttpURLConnection conn = connection;
		connection = null;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * POST 一个 json 字符串, 返回响应内容
	 */
	public String postJson(String url, String json) throws IOException, JSONException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
			// Connecting before getOutputStream makes a connect timeout surface here as
			// ConnectTimeoutException; an implicit connect inside getOutputStream would throw the
			// raw SocketTimeoutException.
			connect(conn);
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes(CHARSET));
			out.close();
			return readResponse(conn);
		} finally {
			finish(conn);
		}
	}

	/**
	 * POST multipart/form-data: one text part per param (values that are not strings as json) and
	 * one file part per path of each List in files.
	 */
	public String postForm(String url, Map<String, Object> params, Map<String, Object> files)
			throws IOException, JSONException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			connect(conn);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					Object value = entry.getValue();
					// Strings are sent as they are, anything else as JSON text: an Integer 5
					// becomes 5, a List of "a" and "b" becomes ["a","b"].
					String text = value instanceof String ? (String) value : JSON.toJSONString(value);
					out.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
							+ "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
					out.write(text.getBytes(CHARSET));
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, Object> entry : files.entrySet()) {
					// Only List values produce file parts; a lone path String or File under a key
					// is skipped without error.
					if (!(entry.getValue() instanceof List)) {
						continue;
					}
					for (Object path : (List<?>) entry.getValue()) {
						File file = new File(String.valueOf(path));
						out.write(("--" + BOUNDARY + "\r\n"
								+ "Content-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"; filename=\"" + file.getName() + "\"\r\n"
								+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
						// A missing or unreadable file throws here, abandoning the half-written
						// body; the outer finally still disconnects.
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
						out.write("\r\n".getBytes(CHARSET));
					}
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
			out.close();
			return readResponse(conn);
		} finally {
			finish(conn);
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// RequestConfig's timeout is in seconds: 15 becomes 15000 ms, used for connecting and for
		// each read.
		int timeout = RequestConfig.getTimeout() * 1000;
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		connection = conn;
		return conn;
	}

	private static void connect(HttpURLConnection conn) throws IOException {
		try {
			conn.connect();
		} catch (SocketTimeoutException e) {
			// Connect timeouts also arrive as SocketTimeoutException; rethrowing them keeps them
			// apart from read timeouts, keeping only the message.
			throw new ConnectTimeoutException(e.getMessage());
		}
	}

	private static String readResponse(HttpURLConnection conn) throws IOException {
		// Any code but 200, other 2xx codes such as 204 included, is an error, and the body is not
		// read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new ResponseException();
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			return new String(bytes.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	private void finish(HttpURLConnection conn) {
		conn.disconnect();
		// The field is cleared only if it still points at this connection, so a request finishing
		// late doesn't unrecord a newer one.
		if (connection == conn) {
			connection = null;
		}
	}
}
