/*
 * Sends a login request and keeps the parsed reply. A caller runs login, passes the returned text
 * to parseUserLoginData, then reads getResultBean, which returns null until a parse succeeds.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;
import com.garterex.amanbocollector.image.Md5Util;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class UserLoginChangeModeModel extends BaseRequest {

	private ParseSingleUserInfoBean resultBean;

	public UserLoginChangeModeModel(ErrorListener errorListener,
			JsonErrorListener jsonListener) {
		super(errorListener, jsonListener);
	}

	/**
	 * 登录校验，密码以MD5形式提交
	 */
	public String login(String username, String password) {
		conn.reset();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/user/login");
		conn.addBodyParam("userName", username);
		// Only the MD5 digest of the password is sent, never the plain text.
		conn.addBodyParam("password", Md5Util.md5(password));

		String retData = conn.send();
		return retData;
	}

	public void parseUserLoginData(String retData) {

		// A parse failure is only printed, so resultBean keeps whatever an earlier successful
		// parse stored.
		try {
			resultBean = JSON.parseObject(retData, ParseSingleUserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ParseSingleUserInfoBean getResultBean() {
		return resultBean;
	}
}
