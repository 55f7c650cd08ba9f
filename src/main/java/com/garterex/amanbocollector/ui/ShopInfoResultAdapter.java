/*
 * Binds one uploaded-shop row for UploadHistoryFragment: code, owner name, phone with country
 * prefix, upload time, a status badge, a rejection reason and a door thumbnail. The owner and
 * reason views are set to visible or gone on every bind, so a reused row never keeps the state of
 * an earlier shop.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.adapter.ViewHolder;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.image.ResourceUtils;

import java.util.List;

final class ShopInfoResultAdapter extends GenericListAdapter {
	final UploadHistoryFragment owner;
	/**
	 * Used for shops that have no prefix of their own.
	 */
	private final String defaultPrefix;

	ShopInfoResultAdapter(UploadHistoryFragment fragment, Context context,
			List source, String defaultPrefix) {
		super(context, source, R.layout.shop_info_result_list_item);
		this.owner = fragment;
		this.defaultPrefix = defaultPrefix;
	}

	@Override
	public void bindView(ViewHolder holder, Object item) {
		ShopInfoBean shop = (ShopInfoBean) item;
		holder.setText(R.id.tv_shop_info_code,
				"NO." + shop.getCode());
		TextView ownerText = (TextView) holder.findView(R.id.tv_shop_info_owner);
		// The owner line is hidden unless both first and last name are set; a single missing name
		// hides it.
		if (shop.getFirstName() == null || shop.getLastName() == null) {
			ownerText.setVisibility(View.GONE);
		} else {
			ownerText.setVisibility(View.VISIBLE);
			holder.setText(R.id.tv_shop_info_owner, shop.getFirstName() + " "
					+ shop.getLastName());
		}
		// With no shop prefix, a default of "86" and phone "12345" produce the phone label
		// followed by ":+86 12345".
		String prefix = shop.getPrefix();
		if (prefix != null) {
			holder.setText(R.id.tv_shop_info_phone,
					ResourceUtils
							.getStringRes(R.string.view_edit_list_record_phone)
							+ ":+" + prefix + " " + shop.getPhoneNumber());
		} else {
			holder.setText(R.id.tv_shop_info_phone,
					ResourceUtils
							.getStringRes(R.string.view_edit_list_record_phone)
							+ ":+" + defaultPrefix + " "
							+ shop.getPhoneNumber());
		}
		holder.setText(
				R.id.tv_shop_info_update_time,
				ResourceUtils
						.getStringRes(R.string.view_edit_list_record_upload_time)
						+ shop.getUploadTime());
		TextView uploadStates = (TextView) holder
				.findView(R.id.tv_shop_info_upload_states);
		String uploadStatesText = null;
		// The three audit states each get their own text, text color and badge. Any other status
		// value falls to the default, which looks the same as pending approval.
		switch (shop.getStatus()) {
		case ShopInfoBean.STATUS_AUDIT:
			// Texts and colors come from the owning fragment's resources.
			uploadStatesText = owner.getResources().getString(R.string.upload_history_pennding_approval);
			uploadStates.setTextColor(owner.getResources().getColor(R.color.black));
			uploadStates
					.setBackgroundResource(R.drawable.upload_shape_rectangle_status_black);
			break;
		case ShopInfoBean.STATUS_AUDIT_FAIL:
			uploadStatesText = owner.getResources().getString(R.string.upload_history_approval_failed);
			uploadStates.setTextColor(owner.getResources().getColor(R.color.red));
			uploadStates
					.setBackgroundResource(R.drawable.upload_shape_rectangle_status_red);
			break;
		case ShopInfoBean.STATUS_AUDIT_SUCESS:
			uploadStatesText = owner.getResources().getString(R.string.upload_history_approval_success);
			uploadStates.setTextColor(owner.getResources().getColor(R.color.green));
			uploadStates
					.setBackgroundResource(R.drawable.upload_shape_rectangle_status_green);
			break;
		default:
			uploadStatesText = owner.getResources().getString(R.string.upload_history_pennding_approval);
			uploadStates.setTextColor(owner.getResources().getColor(R.color.black));
			uploadStates
					.setBackgroundResource(R.drawable.upload_shape_rectangle_status_black);
			break;
		}
		holder.setText(R.id.tv_shop_info_upload_states, uploadStatesText);
		TextView noPassReason = (TextView) holder
				.findView(R.id.tv_shop_info_upload_reason);
		// The reason line appears only for a failed audit that carries a reason; a failure without
		// one hides it, as every other status does.
		if (shop.getStatus() == ShopInfoBean.STATUS_AUDIT_FAIL && shop.getAuditNoPassReason() != null) {
			noPassReason.setVisibility(View.VISIBLE);
			noPassReason.setText("No Pass Reason:"
					+ shop.getAuditNoPassReason());
			noPassReason
					.setTextColor(owner.getResources().getColor(R.color.red));
		} else {
			noPassReason.setVisibility(View.GONE);
		}
		// Only the first door image becomes the thumbnail; a null or empty list or a null first path
		// falls back to image_default.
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
