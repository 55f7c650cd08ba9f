/*
 * Row view holder that lives in its row view's tag. obtain either inflates a new row or recovers
 * the holder from a recycled one, findView caches lookups by id in a SparseArray, and the setters
 * return the holder so calls can be chained.
 */
package com.garterex.amanbocollector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.TaskOrder;

public final class ViewHolder {

	private final SparseArray<View> views;
	private int position;
	private View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutResId,
			int position) {

		this.position = position;
		views = new SparseArray<View>();

		final LayoutInflater inflater = LayoutInflater.from(context);
		// Passing the parent with attach false applies the parent's layout params without adding
		// the row, which the list does itself.
		convertView = inflater.inflate(layoutResId, parent, false);

		// The tag links the view back to this holder, which obtain relies on when the view is
		// recycled.
		convertView.setTag(this);
	}

	public static ViewHolder obtain(Context context, View convertView,
			ViewGroup parent, int layoutResId, int position) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutResId, position);
		} else {
			// The recycled view must have come from this class, since the tag is cast without a
			// check. Only the position is updated, and cached child views stay valid.
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}

	public final View getConvertView() {
		return convertView;
	}

	/**
	 * The first lookup of an id searches the row and caches the result, so later binds of the same
	 * row skip findViewById. The cast is unchecked, so the caller's type must match the view.
	 */
	public final <T extends View> T findView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int id, int drawableId) {
		ImageView image = findView(id);
		image.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setText(int id, String text) {
		TextView textView = findView(id);
		textView.setText(text);
		return this;
	}

	/**
	 * Always targets id_item_image, so it only fits layouts that have that view.
	 */
	public ViewHolder setImage(Bitmap photo) {
		ImageView image = findView(R.id.id_item_image);
		image.setImageBitmap(photo);

		return this;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Hands the path and target view to the ImageLoader instance obtained for LIFO task order.
	 */
	public ViewHolder loadImage(int imageViewId, String path) {
		ImageLoader.getInstanceWithOrder(TaskOrder.LIFO).display(path,
				findView(imageViewId));
		return this;
	}

}
