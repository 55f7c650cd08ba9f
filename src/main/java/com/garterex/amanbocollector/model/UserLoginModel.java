package com.garterex.amanbocollector.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.BaseResultBean;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;
import com.garterex.amanbocollector.image.Md5Util;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class UserLoginModel extends BaseRequest {
	private ParseSingleUserInfoBean resultBean;

	private BaseResultBean bindResult;

	public UserLoginModel(ErrorListener errorListener, JsonErrorListener jsonListener) {
		super(errorListener, jsonListener);
	}

	public String login(String username, String password) {
		conn.clearParams();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setApiPath("/user/login");
		conn.addParam("userName", username);
		conn.addParam("password", Md5Util.md5(password));

		String retData = conn.request();
		return retData;
	}

	public String bind(String parentId, String openId, String accessToken) {
		conn.clearParams();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setApiPath("/user/bind");
		conn.addParam("outUserId", openId);
		conn.addParam("outUserType", accessToken);
		conn.addParam("userId", parentId);

		String retData = conn.request();
		return retData;
	}

	public String selectAccount(String outUserId, String outUserType) {
		conn.clearParams();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setApiPath("/userBind/listAll");
		conn.addParam("outUserId", outUserId);
		conn.addParam("outUserType", outUserType);

		String retData = conn.request();
		Log.d("ABB", retData);
		return retData;
	}

	public void parseUserLoginData(String retData) {
		try {
			resultBean = JSON.parseObject(retData,
					ParseSingleUserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ParseSingleUserInfoBean getResultBean() {
		return resultBean;
	}

	public void parseUserBindResult(String retData) {

		try {
			bindResult = JSON.parseObject(retData,
					BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseResultBean getBindResultBean() {
		return bindResult;
	}

}
