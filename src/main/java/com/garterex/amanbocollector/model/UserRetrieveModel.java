/*
 * Supports account recovery by mobile number: retrieveData looks up the user behind a number and
 * requestSms asks for a check code to be texted. Each raw reply is parsed by its matching parse
 * method into its own field, read through getResultBean or getSmsBean.
 */
package com.garterex.amanbocollector.model;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.bean.SendSmsResultBeen;
import com.garterex.amanbocollector.bean.UserQueryBeen;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.http.ErrorListener;

public class UserRetrieveModel extends BaseRequest {
	private  UserQueryBeen resultBean;
	private SendSmsResultBeen smsBeen;

	public UserRetrieveModel(ErrorListener errorListener,
			JsonErrorListener jsonListener) {
		super(errorListener, jsonListener);
	}

	public String retrieveData(String mobile) {
		conn.reset();
		conn.setBaseUrl("http://api.shop-survey.example/mc-api");
		conn.setInterfaceName("/user/selectUserByMobile");
		conn.addBodyParam("mobile", mobile);

		String retData = conn.send();
		return retData;
	}

	public String requestSms(String mobile) {
		// Only retrieveData resets conn; this call sets its endpoint and fields on top of whatever
		// conn holds and asks for English text through languageCode.
		conn.setBaseUrl("http://api.shop-survey.example/common-api");
		conn.setInterfaceName("/sms/sendByTemplate");
		conn.addBodyParam("mobile", mobile);
		conn.addBodyParam("templateCode", "checkCode");
		conn.addBodyParam("languageCode", "en");

		String retData = conn.send();
		return retData;
	}

	public void parseUserQueryData(String retData) {

		// Parse failures are printed and leave the field unchanged.
		try {
			resultBean = JSON.parseObject(retData, UserQueryBeen.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parseRequestSmsData(String retData) {

		try {
			smsBeen = JSON.parseObject(retData, SendSmsResultBeen.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UserQueryBeen getResultBean() {
		return resultBean;
	}

	public SendSmsResultBeen getSmsBean() {
		return smsBeen;
	}

}
