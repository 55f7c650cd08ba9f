/*
 * Drives the phone step of registration. Each public method reads the phone number from the view,
 * sets one of three codes and calls loadAndShow, so the number is read again on every request.
 * fetchData picks the model call by code. onResult picks the parser: 6881 fills the query bean for
 * showUserQuery, while 6882 and 6883 share parseUserLoginData and showSmsResult.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserRegisterModel;
import com.garterex.amanbocollector.view.SmsQueryView;

/***
 *
 * 手机号注册：6881 查询手机号是否已注册，6882 发送短信验证码，6883 第三方用户发送短信验证码
 */

public final class UserRegisterByPhonePresenter extends BasePresenter {

	private String mobile;

	public UserRegisterByPhonePresenter(SmsQueryView registerView, LayoutInflater inflater) {
		super(registerView, inflater);
		model = new UserRegisterModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		String message = (String) result;
		switch (errorCode) {
			case 6881:
				((UserRegisterModel) model).parseQueryUserData(message);
				((SmsQueryView) view).showUserQuery(((UserRegisterModel) model).getQueryBean());
				break;
			// Both SMS requests end in the same parser and view call, so the view cannot tell from
			// the result which of the two was made.
			case 6882:
			case 6883:
				((UserRegisterModel) model).parseUserLoginData(message);
				((SmsQueryView) view).showSmsResult(((UserRegisterModel) model).getResultBean());
				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6881:
				result = ((UserRegisterModel) model).queryAccount(mobile);
				break;
			case 6882:
				result = ((UserRegisterModel) model).register(mobile);
				break;
			case 6883:
				// The view offers no third-party user name, password or ids, so none are sent.
				result = ((UserRegisterModel) model).outRegister(mobile, null, null, null, null);
				break;
		}
		return result;
	}

	public void queryUser() {
		errorCode = 6881;
		mobile = ((SmsQueryView) view).getSmsPhone();
		super.loadAndShow();
	}

	public void requestSmsCode() {
		errorCode = 6882;
		mobile = ((SmsQueryView) view).getSmsPhone();
		super.loadAndShow();
	}

	public void requestOutLoginSmsCode() {
		errorCode = 6883;
		mobile = ((SmsQueryView) view).getSmsPhone();
		super.loadAndShow();
	}
}
