/*
 * Untyped list adapter base that holds a shared inflater and a list; subclasses supply getView.
 * The list is public, so callers can swap it, and a null list counts as zero items.
 */
package com.garterex.amanbocollector.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class InflaterListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	public List<? extends Object> items;

	public InflaterListAdapter(LayoutInflater inflater, List<? extends Object> items) {
		super();
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
