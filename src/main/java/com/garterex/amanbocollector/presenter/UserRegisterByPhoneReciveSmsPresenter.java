/*
 * Checks an SMS code during registration. verifySmsCode reads the typed code and the key of the
 * sent message from the view, sets code 6884 and calls loadAndShow. fetchData then sends both
 * values through the model, and onResult parses the reply and shows the resulting bean. Only code
 * 6884 is handled; any other code leaves the result null and shows nothing.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserRegisterReciveSmsModel;
import com.garterex.amanbocollector.view.ResultView;

/***
 *
 * 注册时校验短信验证码
 */

public final class UserRegisterByPhoneReciveSmsPresenter extends BasePresenter {

	private String captchaValue;
	private String captchaKey;

	public UserRegisterByPhoneReciveSmsPresenter(ResultView resultView, LayoutInflater inflater) {
		super(resultView, inflater);
		model = new UserRegisterReciveSmsModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		switch (errorCode) {
			case 6884:
				((UserRegisterReciveSmsModel) model).parseUserLoginData((String) result);
				((ResultView) view).showResult(((UserRegisterReciveSmsModel) model).getResultBean());
				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6884:
				result = ((UserRegisterReciveSmsModel) model).register(captchaValue, captchaKey);
				break;
		}
		return result;
	}

	/**
	 * getResultPhone gives the typed code, getResultCode the captchaKey of the sent SMS.
	 */
	public void verifySmsCode() {
		errorCode = 6884;
		captchaValue = ((ResultView) view).getResultPhone();
		captchaKey = ((ResultView) view).getResultCode();
		super.loadAndShow();
	}
}
