/*
 * Drives the first step of sign-up: sending an SMS check code and checking whether a mobile number
 * already has an account. SMS sends go to the common-api host and the account lookup to mc-api.
 * Replies are parsed into the two beans kept in fields.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.SendSmsResultBeen;
import com.garterex.amanbocollector.bean.UserQueryBeen;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class UserRegisterModel extends BaseRequest {

	SendSmsResultBeen resultBean;

	UserQueryBeen queryBean;

	public UserRegisterModel(ErrorListener errorListener, JsonErrorListener jsonListener) {
		super(errorListener, jsonListener);
	}

	public String register(String mobile) {
		conn.setBaseUrl("http://api.shop-survey.example/common-api");
		conn.setInterfaceName("/sms/sendByTemplate");
		conn.addBodyParam("mobile", mobile);
		conn.addBodyParam("templateCode", "checkCode");

		String retData = conn.send();
		return retData;
	}
	public String queryAccount(String mobile) {
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/user/selectUserByMobile");
		conn.addBodyParam("mobile", mobile);

		String retData = conn.send();
		return retData;
	}
	
	public String outRegister(String mobile, String userName, String password, String outUserId,String outUserType) {
		// outRegister resets conn and adds the outside account fields, then calls register.
		// register adds its own fields without resetting, so the SMS request carries outUserId and
		// outUserType too.
		conn.reset();
		conn.addBodyParam("outUserId", outUserId);
		conn.addBodyParam("outUserType", outUserType);

		return register(mobile);
	}

	public void parseUserLoginData(String retData) {
		
		// Failed parses are printed and leave the field as it was.
		try {
			resultBean = JSON.parseObject(retData,
					SendSmsResultBeen.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void parseQueryUserData(String retData) {
		
		try {
			queryBean = JSON.parseObject(retData,
					UserQueryBeen.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SendSmsResultBeen getResultBean() {
		return resultBean;
	}
	public UserQueryBeen getQueryBean() {
		return queryBean;
	}

}
