/*
 * Binds folder entries to rows of the folder list. Each item is cast to ChoosePhotosFolderBean,
 * and its name, first image path and count fill three views of the list_image_dir_item layout.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;
import com.garterex.amanbocollector.bean.ChoosePhotosFolderBean;

import java.util.List;

final class FolderAdapter extends GenericListAdapter {

    final FolderPopupWindow popup;

    FolderAdapter(FolderPopupWindow window, Context context, List items) {
        super(context, items, R.layout.list_image_dir_item);
        popup = window;
    }

    @Override
    public final void bindView(ViewHolder holder, Object item) {
        ChoosePhotosFolderBean bean = (ChoosePhotosFolderBean) item;

        holder.setText(R.id.iv_choose_photos_name, bean.getName());
        holder.loadImage(R.id.iv_choose_photos_dir, bean.getFirstImagePath());
        // The count is followed by a fixed suffix. An item that is not a ChoosePhotosFolderBean
        // fails at the cast above.
        holder.setText(R.id.id_dir_item_count, bean.getCount() + "张");
    }
}
