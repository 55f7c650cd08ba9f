/*
 * Keeps a "current/total" counter in step with a ViewPager of images; only page selection is
 * handled, and scroll events are ignored.
 */
package com.garterex.amanbocollector.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	private final TextView counterView;
	private final List images;

	ImagePageChangeListener(ShopInfoEditFragment fragment, TextView counterView,
			List images) {
		this.counterView = counterView;
		this.images = images;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pages are zero-based, so selecting page 0 of 5 images shows "1/5".
		counterView.setText((position + 1) + "/" + (images.size()));
	}

}
