package com.garterex.amanbocollector.framework.view;

import android.database.DataSetObserver;

/**
 * Used internally to monitor adapter data changes.
 */
final class PagerDataObserver extends DataSetObserver {

	private final MyViewPager pager;

	/**
	 * Change and invalidation are forwarded the same way to the pager.
	 */
	PagerDataObserver(MyViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onChanged() {
		this.pager.dataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		this.pager.dataSetChanged();
	}
}
