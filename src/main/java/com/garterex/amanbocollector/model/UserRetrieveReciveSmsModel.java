/*
 * Checks an SMS captcha with the server through the inherited conn and keeps the parsed JSON reply
 * as a BaseResultBean. Callers run verificationSms, feed the returned string to
 * parseUserReciveData, then read getResultBean.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.BaseResultBean;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;

//获取短信请求
public class UserRetrieveReciveSmsModel extends BaseRequest {
    private BaseResultBean resultBean;

    public UserRetrieveReciveSmsModel(ErrorListener errorListener, JsonErrorListener jsonErrorListener) {
        super(errorListener, jsonErrorListener);

    }

    public BaseResultBean getResultBean() {
        return resultBean;
    }

    public void parseUserReciveData(String data) {
        try{
            // On a parse failure the exception is only printed, so getResultBean returns the
            // earlier value, or null before any success.
            resultBean = JSON.parseObject(data, BaseResultBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取短信验证
    public String verificationSms(String captchaValue ,String codeKey){
        conn.setBaseUrl("http://api.market.example/common-api");
        conn.setInterfaceName("/smsCaptcha/validateSmsCaptcha");
        conn.addBodyParam("captchaValue",captchaValue);
        // The codeKey argument is sent under the name captchaKey.
        conn.addBodyParam("captchaKey",codeKey);
        return conn.send();
    }
}
