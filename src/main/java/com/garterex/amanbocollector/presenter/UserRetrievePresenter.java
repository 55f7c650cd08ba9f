/*
 * Runs the first steps of password recovery. lookupUser and sendSms both read the phone number
 * from the view, set code 6881 or 6882 and call loadAndShow. fetchData picks retrieveData or
 * requestSms by that code. onResult parses the reply with the matching parser and calls
 * showUserLookup or showSmsSend.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserRetrieveModel;
import com.garterex.amanbocollector.view.SmsUserQueryView;

/***
 *
 * 找回密码：6881 查询手机号对应的用户，6882 发送短信验证码
 */

public final class UserRetrievePresenter extends BasePresenter {

	private String mobile;

	public UserRetrievePresenter(SmsUserQueryView retrieveView, LayoutInflater inflater) {
		super(retrieveView, inflater);
		model = new UserRetrieveModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		String message = (String) result;
		switch (errorCode) {
			case 6881:
				((UserRetrieveModel) model).parseUserQueryData(message);
				((SmsUserQueryView) view).showUserLookup(((UserRetrieveModel) model).getResultBean());
				break;
			case 6882:
				((UserRetrieveModel) model).parseRequestSmsData(message);
				((SmsUserQueryView) view).showSmsSend(((UserRetrieveModel) model).getSmsBean());
				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6881:
				result = ((UserRetrieveModel) model).retrieveData(mobile);
				break;
			case 6882:
				result = ((UserRetrieveModel) model).requestSms(mobile);
				break;
		}
		return result;
	}

	public void lookupUser() {
		errorCode = 6881;
		mobile = ((SmsUserQueryView) view).getLookupPhone();
		super.loadAndShow();
	}

	/**
	 * The number is read again instead of reusing the one from the lookup, so an edit between
	 * lookup and send changes where the SMS goes.
	 */
	public void sendSms() {
		errorCode = 6882;
		mobile = ((SmsUserQueryView) view).getLookupPhone();
		super.loadAndShow();
	}
}
