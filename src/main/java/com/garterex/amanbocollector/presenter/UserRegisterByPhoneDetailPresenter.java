/*
 * Submits a registration. register and registerOutUser each set their code, read the four form
 * values through readInput and call loadAndShow. fetchData then sends the values through the
 * model, adding the stored third-party id and type for 6886. onResult has the model parse the
 * reply and gives the bean to the view. Both codes share this one result path.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserRegisterDetailModel;
import com.garterex.amanbocollector.view.UserFullInfoView;

/***
 *
 * 注册：提交用户名和密码，6885 普通用户，6886 第三方用户
 */

public final class UserRegisterByPhoneDetailPresenter extends BasePresenter {

	private String countryCode;
	private String userName;
	private String mobile;
	private String password;
	private String outUserId;
	private String outUserType;

	public UserRegisterByPhoneDetailPresenter(UserFullInfoView registerView, LayoutInflater inflater) {
		super(registerView, inflater);
		model = new UserRegisterDetailModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		switch (errorCode) {
			case 6885:
			case 6886:
				((UserRegisterDetailModel) model).parseUserLoginData((String) result);
				((UserFullInfoView) view).showFullUserInfo(((UserRegisterDetailModel) model).getResultBean());
				break;
		}
	}

	/**
	 * The model sends its second argument as the user name; the first (country code) is not sent.
	 */
	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6885:
				result = ((UserRegisterDetailModel) model).register(countryCode, userName, mobile, password);
				break;
			case 6886:
				result = ((UserRegisterDetailModel) model).outLoginRegister(countryCode, userName, mobile, password,
						outUserId, outUserType);
				break;
		}
		return result;
	}

	public void register() {
		errorCode = 6885;
		readInput();
		super.loadAndShow();
	}

	/**
	 * The third-party id and type are stored before readInput and loadAndShow, so fetchData sends
	 * these values. A later register call leaves them in place, but code 6885 does not send them.
	 */
	public void registerOutUser(String outUserId, String outUserType) {
		errorCode = 6886;
		this.outUserId = outUserId;
		this.outUserType = outUserType;
		readInput();
		super.loadAndShow();
	}

	/**
	 * getEmail gives the country code, getAccountPhone the typed user name, getNickname the phone
	 * with its prefix and getAccountCode the password.
	 */
	private void readInput() {
		countryCode = ((UserFullInfoView) view).getEmail();
		userName = ((UserFullInfoView) view).getAccountPhone();
		mobile = ((UserFullInfoView) view).getNickname();
		password = ((UserFullInfoView) view).getAccountCode();
	}
}
