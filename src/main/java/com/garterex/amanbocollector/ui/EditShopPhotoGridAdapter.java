/*
 * Binds each photo in the shop editor's grid to the small chooser item layout. Every cell shows
 * its image and a delete button wired to RemovePhotoClickListener. A tap on the image goes to
 * PhotoPreviewClickListener, which gets the photo list and the image type.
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

final class EditShopPhotoGridAdapter extends GenericListAdapter {
	final EditShopInfoFragment owner;
	private final List photoList;
	private final int imageType;

	EditShopPhotoGridAdapter(EditShopInfoFragment owner, Context context, List list, 
			List photoList, int imageType) {
		super(context, list, R.layout.choose_photos_grid_view_small_item);
		this.owner = owner;
		this.photoList = photoList;
		this.imageType = imageType;
	}

	@Override
	public final void bindView(ViewHolder holder, Object item) {
		ImageBean photo = (ImageBean) item;
		ImageButton deleteButton = (ImageButton) holder.findView(R.id.ib_choose_photos_select);
		deleteButton.setImageResource(R.drawable.release_del);
		// The last position of photoList gets no delete button. With 4 entries, position 3 hides
		// it and positions 0 to 2 show it. Visibility is set in both branches because a recycled
		// view keeps its earlier state.
		if (holder.getPosition() == ((this.photoList.size()) - 1)) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}

        deleteButton.setOnClickListener(new RemovePhotoClickListener(this, this.
				photoList, photo));
        holder.setImage(photo.getImage());
		((ImageView) holder.findView(R.id.id_item_image))
				.setOnClickListener(new PhotoPreviewClickListener(this, holder,
						this.photoList, this.imageType));
	}
}
