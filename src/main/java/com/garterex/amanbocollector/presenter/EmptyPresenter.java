/*
 * A minimal presenter that binds a SimpleView and does nothing: it assigns no model, fetchData
 * returns null and onResult ignores its argument.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.view.SimpleView;

/***
 * 作为数据决策类的极示例的类
 */

public final class EmptyPresenter extends BasePresenter {

	public EmptyPresenter(SimpleView simpleView, LayoutInflater inflater) {
		super(simpleView, inflater);
	}

	@Override
	protected void onResult(Object result) {
	}

	@Override
	protected Object fetchData() {
		return null;
	}
}
