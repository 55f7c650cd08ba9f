/*
 * Keeps a page counter text in step with a ViewPager. Only a page selection updates it; scroll
 * events are ignored.
 */
package com.garterex.amanbocollector.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

final class EditShopPageIndicatorListener implements ViewPager.OnPageChangeListener {
	final EditShopInfoFragment owner;
	private final TextView indicatorText;
	private final List pageList;

	EditShopPageIndicatorListener(EditShopInfoFragment owner, TextView indicatorText, List pageList) {
		this.owner = owner;
		this.indicatorText = indicatorText;
		this.pageList = pageList;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Positions count from zero, and the list size less one is shown as the total. For
		// example, with a list of 5 entries, selecting position 0 shows 1/4.
		this.indicatorText.setText((position + 1) + "/" + (this.pageList.size() - 1));
	}
}
