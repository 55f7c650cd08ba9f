/*
 * Sets a new password after account recovery. resetPassword takes the user id and the new password
 * from the view under code 6887. fetchData sends them through modifyPassword, and onResult parses
 * the reply and shows the bean on the view. The fields hold the values between the UI call and the
 * request, and any code other than 6887 yields null and no view update.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserRetrievePasswordModel;
import com.garterex.amanbocollector.view.BaseResultView;

/***
 *
 * 找回密码：设置新密码
 */

public final class UserRetrievePasswordPresenter extends BasePresenter {

	private String userId;
	private String password;

	public UserRetrievePasswordPresenter(BaseResultView resultView, LayoutInflater inflater) {
		super(resultView, inflater);
		model = new UserRetrievePasswordModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		switch (errorCode) {
			case 6887:
				((UserRetrievePasswordModel) model).parseUserRetriveData((String) result);
				((BaseResultView) view).showBaseResult(((UserRetrievePasswordModel) model).getResultBean());
				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6887:
				result = ((UserRetrievePasswordModel) model).modifyPassword(userId, password);
				break;
		}
		return result;
	}

	/**
	 * getBaseCode gives the user id found by the lookup, getBasePhone the new password.
	 */
	public void resetPassword() {
		errorCode = 6887;
		userId = ((BaseResultView) view).getBaseCode();
		password = ((BaseResultView) view).getBasePhone();
		super.loadAndShow();
	}
}
