/*
 * Checks the app version: checkAppVersion sets errorCode to 6887 and calls the inherited load().
 * fetchData asks GeneralModel.checkVersion() under that code. onResult uses fastjson to parse a
 * String result into a ParseSingleAppVersionBean for the AppVersionView.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;
import com.garterex.amanbocollector.model.GeneralModel;
import com.garterex.amanbocollector.view.AppVersionView;

/***
 *
 * 进行App版本的检测
 */

public final class AppVersionPresenter extends BasePresenter {

	public AppVersionPresenter(AppVersionView versionView, LayoutInflater inflater) {
		super(versionView, inflater);
		model = new GeneralModel(this, this);
	}

	@Override
	protected void onResult(final Object result) {
		// Any errorCode other than 6887 leaves onResult doing nothing.
		switch (errorCode) {
			case 6887:
				String msg = ((String) result);
				ParseSingleAppVersionBean appVersion = null;
				try{
					// A parse failure is caught and logged, so showAppVersion still runs and
					// receives null instead of a bean.
					appVersion = JSON.parseObject(msg, ParseSingleAppVersionBean.class);
				} catch(Exception e){
					e.printStackTrace();
				}	
				((AppVersionView) view).showAppVersion(appVersion);	
				break;		
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;
		switch (errorCode) {
			case 6887:
				result = ((GeneralModel) model).checkVersion();				
				break;
		}
		return result;
	}
	
	public void checkAppVersion() {
		errorCode = 6887;
		load();
	}
}
