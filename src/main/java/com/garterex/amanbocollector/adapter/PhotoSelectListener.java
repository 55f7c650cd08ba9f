package com.garterex.amanbocollector.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.garterex.amanbocollector.R;

/**
 * Click handler for one grid photo that toggles its full path in the owner adapter's
 * selectedPaths. It switches the check icon and dark tint to match, then passes the whole updated
 * list to onSelectionChanged on every click.
 */
final class PhotoSelectListener implements View.OnClickListener {
	final ChoosePhotosAdapter owner;
	private final String fileName;
	private final ImageView checkIcon;
	private final ImageView photoView;

	PhotoSelectListener(ChoosePhotosAdapter choosePhotosAdapter, String item,
			ImageView select, ImageView image) {
		this.owner = choosePhotosAdapter;
		fileName = item;
		checkIcon = select;
		photoView = image;
	}

	@Override
	public void onClick(View v) {
		// The path is built the same way bindView builds it (folder, slash, name), so a path
		// selected here is found again when the row is rebound.
		if (owner.selectedPaths.contains(owner.folderPath + '/'
				+ fileName)) {
			owner.selectedPaths.remove(owner.folderPath + '/'
					+ fileName);
			checkIcon.setImageResource(R.drawable.shopcart_unsel);
			photoView.setColorFilter(null);
		} else {
			owner.selectedPaths.add(owner.folderPath + '/'
					+ fileName);
			checkIcon.setImageResource(R.drawable.shopcart_sel);
			photoView.setColorFilter(Color.parseColor("#77000000"));
		}
		owner.onSelectionChanged(owner.selectedPaths);
	}
}
