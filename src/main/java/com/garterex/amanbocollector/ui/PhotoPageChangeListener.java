/*
 * Keeps the photo viewer's "current/total" counter in step with the ViewPager; scroll events are
 * ignored.
 */
package com.garterex.amanbocollector.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	private final TextView counterView;
	private final List photos;

	PhotoPageChangeListener(ShopInfoEditFragment fragment,
			TextView counterView, List photos) {
		this.counterView = counterView;
		this.photos = photos;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * With three photos plus the add slot the list holds 4 items, so page 0 shows "1/3".
	 */
	@Override
	public void onPageSelected(int position) {
		// the list ends with the add slot, which is not counted
		counterView.setText((position + 1) + "/" + (photos.size() - 1));
	}

}
