/*
 * Binds one photo list of the shop form into a grid. Each cell gets the bean's bitmap, a delete
 * button and an image click listener. Both listeners receive the shared list, and the image
 * listener also receives the pick type.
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

final class ShopPhotoGridAdapter extends GenericListAdapter {
    private final List images;
    private final int pickType;
    final TakeShopPhotoFragment fragment;

    /**
     * The images argument goes to the base adapter as its data, while imageList is kept for the
     * last-position check and the listeners. setupImageGrid passes the same list for both, so
     * positions and contents stay in step.
     */
    ShopPhotoGridAdapter(TakeShopPhotoFragment fragment, Context context, List images, List imageList, int type) {
        super(context,images,R.layout.choose_photos_grid_view_small_item);
        this.fragment = fragment;
        this.images = imageList;
        pickType = type;
    }

    @Override
    public final void bindView(ViewHolder helper, Object item) {
        ImageBean imageBean = (ImageBean) item;
        final ImageButton deleteButton = (ImageButton) helper.findView(R.id.ib_choose_photos_select);
        deleteButton.setImageResource(R.drawable.release_del);
        // The last cell is the placeholder, so its delete button is hidden; a recycled cell shows it
        // again for a photo.
        if (helper.getPosition() == (images.size() - 1)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // New listeners are built on every bind and hold this cell's bean, so a recycled cell
        // never acts on the bean it showed before.
        deleteButton.setOnClickListener(new RemoveBeanClickListener(this,images,imageBean));
        ImageView imageView = (ImageView) helper.findView(R.id.id_item_image);
        imageView.setOnClickListener(new CollectionItemClickListener(this,helper,images,pickType));
        helper.setImage(imageBean.getImage());
    }


}
