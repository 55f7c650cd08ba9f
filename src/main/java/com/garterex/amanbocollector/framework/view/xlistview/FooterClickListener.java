/*
 * Footer tap handler that starts a load-more on the owning XListView, just as pulling the footer
 * past its threshold does.
 */
package com.garterex.amanbocollector.framework.view.xlistview;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View view) {
		listView.startLoadMore();
	}
}
