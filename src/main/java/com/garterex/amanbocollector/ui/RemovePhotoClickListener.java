package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.bean.ImageBean;

import java.util.List;

/**
 * Delete-button handler for a photo cell: it removes this listener's photo from the shared list
 * and redraws the grid.
 */
final class RemovePhotoClickListener implements View.OnClickListener {
	final EditShopPhotoGridAdapter adapter;
	private final List photoList;
	private final ImageBean photo;

	RemovePhotoClickListener(EditShopPhotoGridAdapter adapter, List photoList, ImageBean photo) {
		this.adapter = adapter;
		this.photoList = photoList;
		this.photo = photo;
	}

	@Override
	public final void onClick(View view) {
		// The photo is removed by object rather than by index, so the listener stays correct after
		// earlier cells are deleted.
		this.photoList.remove(this.photo);
		// The adapter reads the same list, so notifying it rebinds the cells and the positions
		// they report.
		this.adapter.notifyDataSetChanged();
	}
}
