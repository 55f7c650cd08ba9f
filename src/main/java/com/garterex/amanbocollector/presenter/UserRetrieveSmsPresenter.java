/*
 * Checks the SMS code during password recovery. verifyCode reads the typed code and the key of the
 * sent message from the view, sets code 6884 and calls loadAndShow. fetchData then passes both
 * values to verificationSms. onResult has the model parse the reply and hands the bean to
 * showCommonResult. Any other code yields null and no view update.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.UserRetrieveReciveSmsModel;
import com.garterex.amanbocollector.view.CommonResultView;

/***
 *
 * 找回密码时校验短信验证码
 */

public final class UserRetrieveSmsPresenter extends BasePresenter {

	private String captchaValue;
	private String captchaKey;

	public UserRetrieveSmsPresenter(CommonResultView resultView, LayoutInflater inflater) {
		super(resultView, inflater);
		model = new UserRetrieveReciveSmsModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		switch (errorCode) {
			case 6884:
				((UserRetrieveReciveSmsModel) model).parseUserReciveData((String) result);
				((CommonResultView) view).showCommonResult(((UserRetrieveReciveSmsModel) model).getResultBean());
				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6884:
				result = ((UserRetrieveReciveSmsModel) model).verificationSms(captchaValue, captchaKey);
				break;
		}
		return result;
	}

	/**
	 * getCommonPhone gives the typed code, getCommonCode the captchaKey of the sent SMS.
	 */
	public void verifyCode() {
		errorCode = 6884;
		captchaValue = ((CommonResultView) view).getCommonPhone();
		captchaKey = ((CommonResultView) view).getCommonCode();
		super.loadAndShow();
	}
}
