/*
 * Counts collection points for one collection id without using errorCode. loadPointCount stores
 * the id and calls loadAndShow, and fetchData asks PointByCollectionModel.getPointByCount for that
 * id. onResult runs the String result through the model's parseResultData and shows the parsed
 * text in a message dialog.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.model.PointByCollectionModel;
import com.garterex.amanbocollector.view.MessageView;

/***
 *
 * 进行根据店收购的进行收购点的统计
 */

public final class PointByCollectionPresenter extends BasePresenter {
	
	private long collectionId;

	public PointByCollectionPresenter(MessageView messageView, LayoutInflater inflater) {
		super(messageView, inflater);		
		model = new PointByCollectionModel(this, this);
	}
	
	
	public void loadPointCount(long id) {
		collectionId = id;
		super.loadAndShow();
	}

	@Override
	protected void onResult(Object result) {
		String data = (String) result;
		String datas = (String) ((PointByCollectionModel) model).parseResultData(data);
		((MessageView) view).showMessageDialog(datas);
	}

	@Override
	protected Object fetchData() {
		return ((PointByCollectionModel) model).getPointByCount(collectionId);	
	}
}
