/*
 * Sends a password change for a user id through the inherited conn and parses the JSON reply into
 * a BaseResultBean kept on the instance. Callers run modifyPassword, pass the returned string to
 * parseUserRetriveData, then read getResultBean.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.BaseResultBean;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.image.Md5Util;

//找回密码
public class UserRetrievePasswordModel extends BaseRequest {
    private BaseResultBean resultBean;
    public UserRetrievePasswordModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
        super(errorListener, jsonErrorListener);
    }

    public BaseResultBean getResultBean() {
        return resultBean;
    }

    //修改密码
    public String modifyPassword(String userId,String password){
        // The endpoint and body must be set on conn before send(), and the password goes out only
        // as its Md5Util.md5 value.
        conn.setBaseUrl("http://api.market.example/mc-api");
        conn.setInterfaceName("/user/edit");
        conn.addBodyParam("id",userId);
        conn.addBodyParam("password", Md5Util.md5(password));
        return conn.send();
    }

    public void parseUserRetriveData(String data) {
        try{
            // If parsing throws, resultBean keeps its earlier value, which is null before any
            // success.
            resultBean = JSON.parseObject(data, BaseResultBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
