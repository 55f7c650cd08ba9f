/*
 * Base for request objects. The constructor creates an ApiRequest, gives it the HTTP error
 * listener and keeps the JSON error listener. Subclasses override the data, parse and URL hooks,
 * which return null by default. cancelRequest releases and then resets the connection, while
 * abortRequest only releases it.
 */
package com.garterex.amanbocollector.base;

import android.os.Message;

import com.garterex.amanbocollector.framework.http.ApiRequest;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.image.NetworkUtil;

import org.json.JSONException;

public abstract class BaseRequest {

    protected ApiRequest conn;
    protected JsonErrorListener jsonExceptionHandler;

    public BaseRequest(ErrorListener errorListener, JsonErrorListener jsonExceptionListener) {
        conn = ApiRequest.create();
        conn.setErrorListener(errorListener);
        jsonExceptionHandler = jsonExceptionListener;
    }

    /**
     * The message argument is not used; the result depends only on NetworkUtil's network check.
     */
    public boolean canConnectToHttpServer(Message msg) {
        return NetworkUtil.isNetworkAvailable();
    }

    /**
     * 取消执行中的任务
     */
    public void cancelRequest() {
        if (conn != null) {
            conn.release();
            conn.reset();
        }
    }

    /**
     * 强行中止执行中的任务
     */
    public void abortRequest() {
        if (conn != null) {
            conn.release();
        }
    }

    public String getResultData(int action, int page, int logicPage) {
        return null;
    }

    public Object parseResultData(String responseContent) {
        return null;
    }

    public String getFileDownloadUrl(String fileName, String type, String size) {
        return null;
    }

    public void handleJsonParseException(JSONException e) {
        // With no JSON listener set, the parse error is dropped.
        if (jsonExceptionHandler != null) {
            jsonExceptionHandler.onJsonError(e);
        }
    }
}
