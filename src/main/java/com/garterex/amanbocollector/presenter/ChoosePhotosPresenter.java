/*
 * Loads one chosen image: loadImage sets errorCode to -1 and calls loadAndShow(). Under that code,
 * fetchData stores ChoosePhotosModel.getImage(inflater) in the image field and returns the marker
 * "success". onResult hands that stored field, not its result argument, to showChosenPhotos.
 */
package com.garterex.amanbocollector.presenter;

import android.view.LayoutInflater;

import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.bean.ChoosePhotosBean;
import com.garterex.amanbocollector.model.ChoosePhotosModel;
import com.garterex.amanbocollector.view.ChoosePhotosView;

public final class ChoosePhotosPresenter extends BasePresenter {

	private ChoosePhotosBean image;

	public ChoosePhotosPresenter(ChoosePhotosView choosePhotosView, LayoutInflater inflater) {
		super(choosePhotosView, inflater);
		model = new ChoosePhotosModel(this, this);
	}

	@Override
	protected void onResult(Object result) {
		switch (errorCode) {
			case -1:
				((ChoosePhotosView) view).showChosenPhotos(image);

				break;
		}
	}

	@Override
	protected Object fetchData() {
		Object result = null;

		switch (errorCode) {
			case -1:
				image = ((ChoosePhotosModel) model).getImage(inflater);
				// onResult does not read this marker; the image reaches the view only through the
				// image field.
				result = "success";
				break;
			default:
				break;
		}
		return result;
	}

	public void loadImage() {
		errorCode = -1;
		loadAndShow();
	}
}
