/*
 * Click handler for one cell of the edit-shop photo grid: the last cell opens the options popup
 * for adding a photo of this listener's image type, and any other cell previews the photos from
 * that position.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.adapter.ViewHolder;

import java.util.List;

final class PhotoPreviewClickListener implements View.OnClickListener {
	final EditShopPhotoGridAdapter adapter;
	private final ViewHolder holder;
	private final List photoList;
	private final int imageType;

	PhotoPreviewClickListener(EditShopPhotoGridAdapter adapter, ViewHolder holder, List photoList, int imageType) {
		this.adapter = adapter;
		this.holder = holder;
		this.photoList = photoList;
		this.imageType = imageType;
	}

	@Override
	public final void onClick(View view) {
		// The position is read from the holder on each click, not fixed at bind time, so it stays
		// right after cells are removed.
		int clickedPosition = holder.getPosition();
		// The keyboard is hidden first so it does not cover the popup.
		this.adapter.owner.hideKeyboard();
		// With four entries, position 3 is the add cell and positions 0 to 2 open the preview.
		if(clickedPosition == photoList.size() - 1) {
			// imageType is set on the owner before the popup opens, so the owner knows which photo
			// group a new photo belongs to.
			this.adapter.owner.imageType = imageType;
			EditShopInfoFragment.showOptionsPopup(this.adapter.owner);
		} else {
			EditShopInfoFragment.showImagesPopup(this.adapter.owner, photoList, clickedPosition);
		}
	}
}
