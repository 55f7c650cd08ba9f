/*
 * Removes one photo from the shared list when its delete button is tapped, then calls
 * notifyDataSetChanged so the grid redraws without it.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.bean.ImageBean;

import java.util.List;

final class DeletePhotoClickListener implements View.OnClickListener {
	final ChoosePhotosSelectedAdapter owner;
	private final List photos;
	private final ImageBean photo;

	DeletePhotoClickListener(ChoosePhotosSelectedAdapter adapter,
			List photos, ImageBean photo) {
		this.owner = adapter;
		this.photos = photos;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		// List.remove(Object) drops the first element equal to photo; if none matches, the list is
		// left as it was.
		this.photos.remove(photo);
		owner.notifyDataSetChanged();
	}
}
