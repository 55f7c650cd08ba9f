/*
 * Handles account login and linking an outside account to a user. login, bind and selectAccount
 * each reset the shared conn, set one endpoint and return the raw reply. parseUserLoginData and
 * parseUserBindResult turn replies into beans that the two getters expose; both beans are null
 * until a parse succeeds.
 */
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
		conn.reset();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/user/login");
		conn.addBodyParam("userName", username);
		conn.addBodyParam("password", Md5Util.md5(password));

		String retData = conn.send();
		return retData;
	}

	public String bind(String parentId, String outUserId, String outUserType) {
		conn.reset();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/user/bind");
		conn.addBodyParam("outUserId", outUserId);
		conn.addBodyParam("outUserType", outUserType);
		// The parentId argument goes out as the userId field.
		conn.addBodyParam("userId", parentId);

		String retData = conn.send();
		return retData;
	}

	public String selectAccount(String outUserId, String outUserType) {
		conn.reset();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/userBind/listAll");
		conn.addBodyParam("outUserId", outUserId);
		conn.addBodyParam("outUserType", outUserType);

		String retData = conn.send();
		// The whole raw reply is written to the debug log under tag ABB.
		Log.d("ABB", retData);
		return retData;
	}

	public void parseUserLoginData(String retData) {
		// A failed parse is printed and leaves the previous resultBean in place; the same holds
		// for bindResult below.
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
