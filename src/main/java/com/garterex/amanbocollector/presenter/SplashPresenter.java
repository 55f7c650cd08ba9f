/*
 * Splash-screen work with two codes, both started through the inherited load(). copyRegion (6888)
 * asks SplashModel to copy the region database, after which onResult only hides the loading view.
 * checkVersion (6887) fetches version info, which onResult parses with fastjson into a
 * ParseSingleAppVersionBean for showUpdateInfo.
 */
package com.garterex.amanbocollector.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;
import com.garterex.amanbocollector.model.SplashModel;
import com.garterex.amanbocollector.view.AppUpdateView;

public class SplashPresenter extends BasePresenter {
	public static final String TAG = SplashPresenter.class.getSimpleName();

	public SplashPresenter(AppUpdateView splashView, LayoutInflater inflater) {
		super(splashView, inflater);
		this.model = new SplashModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		String message = (String) result;
		switch (errorCode) {
			case 6888: {
				((AppUpdateView) view).hideLoading();
				break;
			}
			case 6887: {
				Log.d(TAG, "background result : " + message);
				ParseSingleAppVersionBean version = null;
				try {
					// On a parse failure the exception is logged, and showUpdateInfo receives
					// null.
					version = JSON.parseObject(message, ParseSingleAppVersionBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				((AppUpdateView) view).showUpdateInfo(version);
				break;
			}
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6888: {
				// For code 6888, onResult ignores this value and just hides the loading indicator.
				result = ((SplashModel) model).toCopyRegionDB();
				break;
			}
			case 6887: {
				result = ((SplashModel) model).checkVersion();
				break;
			}
		}
		return result;
	}

	public void copyRegion() {
		errorCode = 6888;
		super.load();
	}

	public void checkVersion() {
		errorCode = 6887;
		super.load();
	}
}
