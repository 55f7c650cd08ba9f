/*
 * Opens ShopInfoEditFragment's image-path popup for the tapped grid tile, reaching the fragment
 * through the adapter's owner field.
 */
package com.garterex.amanbocollector.ui;

import android.view.View;

import com.garterex.amanbocollector.adapter.ViewHolder;

import java.util.List;

final class ImageItemClickListener implements View.OnClickListener {
	final ImageGridAdapter owner;
	private final ViewHolder holder;
	private final List images;

	ImageItemClickListener(ImageGridAdapter adapter, ViewHolder holder,
			List images) {
		this.owner = adapter;
		this.holder = holder;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		// The position is read from the holder when the click happens, not when the listener is
		// made.
		int position = holder.getPosition();
		owner.owner.showImagePathsPopup(images, position);
	}

}
