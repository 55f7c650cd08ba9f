/*
 * Binds the grid of chosen photos for ShopInfoEditFragment, whose list ends with an add slot. Each
 * bind wires the delete button to DeletePhotoClickListener, which removes that photo from the
 * shared list and refreshes this adapter, and wires the image to PhotoItemClickListener, which
 * sends taps back to the fragment.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;
import com.garterex.amanbocollector.bean.ImageBean;

import java.util.List;

final class ChoosePhotosSelectedAdapter extends GenericListAdapter {
	final ShopInfoEditFragment owner;
	private final List photos;
	/**
	 * Passed unchanged to each PhotoItemClickListener, which copies it into the fragment's mode
	 * when the add slot is tapped.
	 */
	private final int addButtonIndex;

	ChoosePhotosSelectedAdapter(ShopInfoEditFragment fragment, Context context,
			List source, List photos, int addButtonIndex) {
		super(context, source, R.layout.choose_photos_grid_view_small_item);
		this.owner = fragment;
		this.photos = photos;
		this.addButtonIndex = addButtonIndex;
	}

	@Override
	public void bindView(ViewHolder holder, Object item) {
		final ImageBean photo = (ImageBean) item;
		ImageButton selectButton = (ImageButton) holder
				.findView(R.id.ib_choose_photos_select);
		selectButton.setImageResource(R.drawable.release_del);
		// the last item is the add slot and cannot be deleted; a recycled tile shows it again for a photo
		if (holder.getPosition() == (photos.size() - 1)) {
			selectButton.setVisibility(View.GONE);
		} else {
			selectButton.setVisibility(View.VISIBLE);
		}
		// A new listener is made on every bind, so it holds the photo now bound to this tile.
		selectButton.setOnClickListener(new DeletePhotoClickListener(this,
				photos, photo));
		holder.setImage(photo.getImage());
		ImageView imageView = (ImageView) holder.findView(R.id.id_item_image);
		imageView.setOnClickListener(new PhotoItemClickListener(this, holder,
				photos, addButtonIndex));
	}
}
