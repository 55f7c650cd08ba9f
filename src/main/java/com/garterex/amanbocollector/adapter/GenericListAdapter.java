/*
 * Typed list adapter base. getView obtains a new or recycled ViewHolder for the item layout and
 * passes it with the item to the subclass's bindView, so subclasses never inflate or look up views
 * themselves.
 */
package com.garterex.amanbocollector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected final int itemLayout;
	protected List<T> items;

	public GenericListAdapter(Context context, List<T> items,
			int itemLayoutResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		itemLayout = itemLayoutResource;
	}

	public abstract void bindView(ViewHolder viewHolder, T item);

	@Override
	public int getCount() {
		// A null list counts as zero items, so the adapter can be created before data arrives.
		if (items == null || items.size() == 0)
			return 0;
		else
			return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder = ViewHolder.obtain(context, convertView,
				parent, itemLayout, position);

		// Bind data to view
		bindView(holder, getItem(position));

		return holder.getConvertView();
	}

}
