/*
 * Logs a user in by phone number. login copies the number and password from the view into fields
 * and sets code 6880, then calls the base class's loadAndShow. That leads to fetchData, which
 * sends the values through the model, and then to onResult, which has the model parse the reply
 * and hands the parsed bean to the view. Both methods do nothing for any other code.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserLoginModel;
import com.garterex.amanbocollector.view.UserProfileView;

/***
 *
 * 手机号登录
 */

public final class UserLoginByPhonePresenter extends BasePresenter {

	private String userName;
	private String password;

	public UserLoginByPhonePresenter(UserProfileView loginView, LayoutInflater inflater) {
		super(loginView, inflater);
		model = new UserLoginModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		switch (errorCode) {
			case 6880:
				((UserLoginModel) model).parseUserLoginData((String) result);
				((UserProfileView) view).showUserProfile(((UserLoginModel) model).getResultBean());
				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6880:
				result = ((UserLoginModel) model).login(userName, password);
				break;
		}
		return result;
	}

	/**
	 * The number ("<prefix> <digits>") and the password are read here, on the UI thread.
	 */
	public void login() {
		errorCode = 6880;
		userName = ((UserProfileView) view).getUserPhone();
		password = ((UserProfileView) view).getUserCode();
		super.loadAndShow();
	}
}
