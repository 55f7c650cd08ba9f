/*
 * Logs a user in with a typed user name. login copies the name and password from the view into
 * fields and sets code 6880 before calling loadAndShow. fetchData then sends the pair through the
 * model's login, and onResult has the model parse the reply string and passes the parsed bean to
 * showUserInfo. For any other code, fetchData returns null and onResult leaves the view untouched.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserLoginChangeModeModel;
import com.garterex.amanbocollector.view.UserInfoView;

/***
 *
 * 用户名登录
 */

public final class UserLoginChangeModePresenter extends BasePresenter {

	private String userName;
	private String password;

	public UserLoginChangeModePresenter(UserInfoView loginView, LayoutInflater inflater) {
		super(loginView, inflater);
		model = new UserLoginChangeModeModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		switch (errorCode) {
			case 6880:
				((UserLoginChangeModeModel) model).parseUserLoginData((String) result);
				((UserInfoView) view).showUserInfo(((UserLoginChangeModeModel) model).getResultBean());
				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6880:
				result = ((UserLoginChangeModeModel) model).login(userName, password);
				break;
		}
		return result;
	}

	/**
	 * The typed user name and password are read here, on the UI thread.
	 */
	public void login() {
		errorCode = 6880;
		userName = ((UserInfoView) view).getPhone();
		password = ((UserInfoView) view).getCode();
		super.loadAndShow();
	}
}
