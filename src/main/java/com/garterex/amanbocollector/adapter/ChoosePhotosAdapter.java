/*
 * Grid adapter for the image files of one folder with multi-select. Selection is kept as full
 * "folder/name" paths in selectedPaths, which PhotoSelectListener toggles on each click and then
 * reports through the subclass's onSelectionChanged.
 */
package com.garterex.amanbocollector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.garterex.amanbocollector.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoosePhotosAdapter extends GenericListAdapter<String> {
	String folderPath;

	public ChoosePhotosAdapter(Context context, List<String> files,
			String folderPath, ArrayList<String> selectedPaths) {
		super(context, files, R.layout.choose_photos_grid_item);
		this.folderPath = folderPath;
		// A given list is used as the selection itself, so paths already in it show as selected
		// and later toggles change the caller's list; null starts an empty selection.
		if (selectedPaths != null)
			this.selectedPaths = selectedPaths;
		else
			this.selectedPaths = new ArrayList<String>();
	}

	/**
	 * Each row is first reset to the placeholder, the unselected icon and no tint, because
	 * recycled rows keep the last item's look. It is then marked selected if its full path is in
	 * the list.
	 */
	@Override
	public final void bindView(ViewHolder holder, String item) {
		// view unselected
		holder.setImageResource(R.id.id_item_image, R.drawable.image_default);
		holder.setImageResource(R.id.ib_choose_photos_select,
				R.drawable.shopcart_unsel);
		holder.loadImage(R.id.id_item_image, this.folderPath + "/" + item);
		ImageView image = holder.findView(R.id.id_item_image);
		ImageView select = holder.findView(R.id.ib_choose_photos_select);
		image.setColorFilter(null);
		image.setOnClickListener(new PhotoSelectListener(this, item, select,
				image));

		if (selectedPaths.contains(this.folderPath + "/" + item)) {
			select.setImageResource(R.drawable.shopcart_sel);
			// Dark translucent tint over the photo marks the row as selected; PhotoSelectListener
			// applies and clears the same tint.
			image.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	public ArrayList<String> selectedPaths;

	public abstract void onSelectionChanged(ArrayList<String> selectedPaths);
}
