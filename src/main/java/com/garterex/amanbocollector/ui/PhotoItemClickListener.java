/*
 * Handles taps on tiles of the selected-photos grid. It hides the keyboard, then opens either the
 * add options or the viewer for the tapped photo.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.adapter.ViewHolder;

import java.util.List;

final class PhotoItemClickListener implements View.OnClickListener {
	final ChoosePhotosSelectedAdapter owner;
	private final ViewHolder holder;
	private final List photos;
	private final int addButtonIndex;

	PhotoItemClickListener(ChoosePhotosSelectedAdapter adapter,
			ViewHolder holder, List photos, int addButtonIndex) {
		this.owner = adapter;
		this.holder = holder;
		this.photos = photos;
		this.addButtonIndex = addButtonIndex;
	}

	@Override
	public void onClick(View v) {
		int position = holder.getPosition();
		owner.owner.hideKeyboard();
		// the last item is the add slot; the others open the photo viewer
		if (position == photos.size() - 1) {
			// mode is set first, so the fragment already holds this adapter's addButtonIndex when
			// the options popup opens.
			owner.owner.mode = addButtonIndex;
			owner.owner.showOptionsPopup();
		} else {
			owner.owner.showSelectedImagesPopup(photos, position);
		}
	}
}
