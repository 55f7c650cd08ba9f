/*
 * Asks the common API for the latest app version: checkVersion resets the shared conn, sets the
 * base address and the interface path, and returns whatever send gives back, the same request
 * SplashModel.checkVersion builds.
 */
package com.garterex.amanbocollector.model;

import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

/**
 * 公共Model
 * 包含升级更新功能
 */
public class GeneralModel extends BaseRequest {

    public GeneralModel(ErrorListener mErrorListener, JsonErrorListener mJsonErrorListener) {
        super(mErrorListener, mJsonErrorListener);
    }

    public String checkVersion(){
        conn.reset();
        conn.setBaseUrl("http://api.collector.example/common-api");
        conn.setInterfaceName("/app/getLatestVersion");
        return conn.send();
    }

}
