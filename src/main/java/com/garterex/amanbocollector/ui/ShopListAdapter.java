/*
 * Binds one row of the browse-history list: shop code, owner name, phone with prefix, the latest
 * time stamp and a door thumbnail. The prefix passed in fills in for shops that have none, so a
 * shop with no prefix, default "86" and phone "12345" shows ":+86 12345" after the phone label.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.view.View;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.image.ResourceUtils;

import java.util.List;

final class ShopListAdapter extends GenericListAdapter {
    /**
     * The fallback prefix, which ShopHistoryFragment reads from its preferences.
     */
    private final String phonePrefix;

    ShopListAdapter(ShopHistoryFragment fragment, Context context, List source,
                    String phonePrefix) {
        // Rows use shop_info_list_item, which must contain every view id bound below.
        super(context, source, R.layout.shop_info_list_item);
        this.phonePrefix = phonePrefix;
    }

    /**
     * Code and phone number are added through string concatenation as returned, so a null value
     * appears as the text "null".
     */
    @Override
    public void bindView(ViewHolder holder, Object item) {
        ShopInfoBean shop = (ShopInfoBean) item;
        holder.setText(R.id.tv_shop_info_code,
                "NO. " + shop.getCode());
        // The name stays null unless both parts are present, and that null is what goes to the
        // owner view.
        String shopName = null;
        if (shop.getFirstName() != null && shop.getLastName() != null) {
            shopName = shop.getFirstName() + " " + shop.getLastName();
        }
        holder.setText(R.id.tv_shop_info_owner, shopName);
        String prefix = shop.getPrefix();
        if (prefix != null) {
            holder.setText(R.id.tv_shop_info_phone, ResourceUtils
                    .getStringRes(R.string.view_edit_list_record_phone)
                    + ":+" + prefix + " " + shop.getPhoneNumber());
        } else {
            holder.setText(R.id.tv_shop_info_phone, ResourceUtils
                    .getStringRes(R.string.view_edit_list_record_phone)
                    + ":+" + (this.phonePrefix) + " " + shop.getPhoneNumber());
        }
        // The time line prefers the update time, then the create date; with neither, the view is
        // hidden. A recycled row may come hidden, so it is shown first.
        holder.findView(R.id.tv_shop_info_update_time).setVisibility(View.VISIBLE);
        if (shop.getUpdateTime() != null) {
            // Update time and create date are appended as returned, with no formatting here.
            holder.setText(R.id.tv_shop_info_update_time, ResourceUtils
                    .getStringRes(R.string.view_edit_list_record_updata_time)
                    + shop.getUpdateTime());
        } else if (shop.getCreateDate() != null) {
            holder.setText(R.id.tv_shop_info_update_time, ResourceUtils
                    .getStringRes(R.string.view_edit_list_record_create_time)
                    + shop.getCreateDate());
        } else {
            holder.findView(R.id.tv_shop_info_update_time).setVisibility(
                    View.GONE);
        }
        // Only the first door image is used; a null or empty list or a null first path shows
        // image_default.
        String imagePath = null;
        if (shop.getDoorImagesPath() != null && !shop.getDoorImagesPath().isEmpty()) {
            imagePath = shop.getDoorImagesPath().get(0);
        }
        if (imagePath == null) {
            holder.setImageResource(R.id.iv_shop_info_img,
                    R.drawable.image_default);
        } else {
            holder.loadImage(R.id.iv_shop_info_img, imagePath);
        }
    }
}
