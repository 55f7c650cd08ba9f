package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.adapter.ViewHolder;

import java.util.List;

final class PhotoPreviewClickListener implements View.OnClickListener {
	final EditShopPhotoGridAdapter adapter;
	private final ViewHolder holder;
	private final List photoList;
	private final int position;

	PhotoPreviewClickListener(EditShopPhotoGridAdapter adapter, ViewHolder holder, List photoList, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.photoList = photoList;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		int clickedPosition = holder.getPosition();
		this.adapter.owner.hideKeyboard();
		if(clickedPosition == photoList.size() - 1) {
			this.adapter.owner.imageType = position;
			EditShopInfoFragment.showOptionsPopup(this.adapter.owner);
		} else {
			EditShopInfoFragment.showImagesPopup(this.adapter.owner, photoList, clickedPosition);
		}
	}
}
