/*
 * Page listener that writes a one-based "current/total" counter into a text view whenever a pager
 * page is selected; scroll events are ignored.
 */
package com.garterex.amanbocollector.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final TakeShopPhotoFragment owner;
    private final TextView indicator;
    private final List list;

    PageIndicatorListener(TakeShopPhotoFragment owner, TextView indicator, List list) {
        this.owner = owner;
        this.indicator = indicator;
        this.list = list;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The total is one less than the list size: with 5 items, selecting position 0 shows
        // "1/4".
        indicator.setText((position + 1) + "/" + (list.size() - 1));
    }
}
