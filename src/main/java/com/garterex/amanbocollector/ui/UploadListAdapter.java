/*
 * Binds one shop row of the upload list: the check box, the code, the owner name, the phone with
 * its prefix and a door-photo thumbnail. A stored default prefix is used when the shop has none.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.widget.CheckBox;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.image.ResourceUtils;

import java.util.List;

/**
 * Row adapter for the upload page, bound to upload_list_item. The check box shows the shop's
 * ischecked flag; UploadFragment toggles it on a row click.
 */
final class UploadListAdapter extends GenericListAdapter {
	/**
	 * Fixed for the adapter's lifetime; bindView uses it for every shop whose own prefix is null.
	 */
	private final String defaultPrefix;

	UploadListAdapter(UploadFragment fragment, Context context, List source,
			String defaultPrefix) {
		super(context, source, R.layout.upload_list_item);
		this.defaultPrefix = defaultPrefix;
	}

	@Override
	public void bindView(ViewHolder holder, Object item) {
		ShopInfoBean shop = (ShopInfoBean) item;
		CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_upload_select);
		// Set on every bind, so a view reused for another row never keeps the previous row's tick.
		checkBox.setChecked(shop.isIschecked());
		holder.setText(R.id.tv_shop_info_code, "NO." + shop.getCode());
		String shopName = null;
		// Both names must be present; if either is missing, the owner text is set to null.
		if (shop.getFirstName() != null && shop.getLastName() != null) {
			shopName = shop.getFirstName() + " " + shop.getLastName();
		}
		holder.setText(R.id.tv_shop_info_owner, shopName);
		// The shop's own prefix wins, else the saved default.
		String prefix = shop.getPrefix();
		if (prefix == null) {
			prefix = defaultPrefix;
		}
		// For example, prefix 213 and number 0661234567 give the label followed by ":+213
		// 0661234567".
		holder.setText(R.id.tv_shop_info_phone,
				ResourceUtils.getStringRes(R.string.view_edit_list_record_phone)
						+ ":+" + prefix + " " + shop.getPhoneNumber());
		// Only the first door image becomes the thumbnail.
		String imagePath = null;
		if (shop.getDoorImagesPath() != null && !shop.getDoorImagesPath().isEmpty()) {
			imagePath = shop.getDoorImagesPath().get(0);
		}
		// A missing or empty list, or a null first path, falls back to the default drawable.
		if (imagePath == null) {
			holder.setImageResource(R.id.iv_shop_info_img, R.drawable.image_default);
		} else {
			holder.loadImage(R.id.iv_shop_info_img, imagePath);
		}
	}
}
