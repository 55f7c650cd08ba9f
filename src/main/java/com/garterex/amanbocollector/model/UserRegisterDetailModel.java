/*
 * Registers a new user, either with a mobile number alone or with an outside account attached.
 * Both methods post to the same register endpoint with the password sent as MD5.
 * parseUserLoginData fills the bean read through getResultBean.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;
import com.garterex.amanbocollector.image.Md5Util;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class UserRegisterDetailModel extends BaseRequest {

	ParseSingleUserInfoBean resultBean;

	public UserRegisterDetailModel(ErrorListener errorListener, JsonErrorListener jsonListener) {
		super(errorListener, jsonListener);
	}

	public String register(String countryCode, String userName, String mobile, String userPSD) {
		// Unlike the login models, neither register method calls conn.reset() before setting its
		// endpoint and fields.
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/user/register");
		conn.addBodyParam("mobile", mobile);
		conn.addBodyParam("userName", userName);
		conn.addBodyParam("password", Md5Util.md5(userPSD));
		
		String retData = conn.send();
		return retData;
	}

	/*
	 * 除了入参需要将第三方相关信息传入以外，其他和手机注册没有任何区别
	 */
	public String outLoginRegister(String countryCode, String userName, String mobile, String userPSD,String outUserId,String outUserType) {
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/user/register");
		conn.addBodyParam("mobile", mobile);
		conn.addBodyParam("userName", userName);
		conn.addBodyParam("password", Md5Util.md5(userPSD));
		// The outside account id and type are the only fields added beyond what register sends.
		conn.addBodyParam("outUserId", outUserId);
		conn.addBodyParam("outUserType", outUserType);

		String retData = conn.send();
		return retData;
	}


	public void parseUserLoginData(String retData) {

		// On a parse failure, resultBean keeps its earlier value, which is null at first.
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

}
