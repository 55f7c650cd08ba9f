/*
 * Shows image paths as a read-only grid for ShopInfoEditFragment. The select button is hidden on
 * every tile, each image loads from its path, and a tap opens the fragment's path viewer at that
 * tile's position through ImageItemClickListener.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;

import java.util.List;

final class ImageGridAdapter extends GenericListAdapter {
	final ShopInfoEditFragment owner;
	private final List images;

	ImageGridAdapter(ShopInfoEditFragment fragment, Context context,
			List source, List images) {
		super(context, source, R.layout.choose_photos_grid_view_small_item);
		this.owner = fragment;
		this.images = images;
	}

	@Override
	public void bindView(ViewHolder holder, Object item) {
		// Items must be path strings; any other type fails this cast.
		String path = (String) item;
		ImageButton check = (ImageButton) holder
				.findView(R.id.ib_choose_photos_select);
		check.setVisibility(View.GONE);
		holder.loadImage(R.id.id_item_image, path);
		ImageView imageView = (ImageView) holder.findView(R.id.id_item_image);
		imageView.setOnClickListener(new ImageItemClickListener(this, holder,
				images));
	}

}
