/*
 * Checks an SMS captcha with the server. register sends captchaValue and captchaKey to the
 * validation endpoint, and parseUserLoginData stores the reply as a BaseResultBean for
 * getResultBean.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.BaseResultBean;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class UserRegisterReciveSmsModel extends BaseRequest {

	private BaseResultBean resultBean;

	public UserRegisterReciveSmsModel(ErrorListener errorListener,
			JsonErrorListener jsonListener) {
		super(errorListener, jsonListener);
	}

	public String register(String captchaValue, String captchaKey) {
		conn.setBaseUrl("http://api.shop-survey.example/common-api");
		conn.setInterfaceName("/smsCaptcha/validateSmsCaptcha");
		conn.addBodyParam("captchaValue", captchaValue);
		conn.addBodyParam("captchaKey", captchaKey);

		String retData = conn.send();
		return retData;
	}

	public void parseUserLoginData(String retData) {

		// If parsing fails, the old result is kept; it is null at first.
		try {
			resultBean = JSON.parseObject(retData, BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseResultBean getResultBean() {
		return resultBean;
	}

}
