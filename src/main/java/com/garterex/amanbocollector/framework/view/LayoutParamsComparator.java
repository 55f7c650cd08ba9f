/*
 * Orders MyViewPager children by their layout params: non-decor views first, then decor views,
 * each group by ascending position; every compared view must carry MyViewPager.LayoutParams.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.View;

import java.util.Comparator;

final class LayoutParamsComparator implements Comparator {
	public final int compare(Object left, Object right) {
		View lhs = (View) left;
		View rhs = (View) right;

		MyViewPager.LayoutParams lp_left = (MyViewPager.LayoutParams) lhs.getLayoutParams();
		MyViewPager.LayoutParams lp_right = (MyViewPager.LayoutParams) rhs.getLayoutParams();

		if (lp_left.isDecor != lp_right.isDecor) {
			return (lp_left.isDecor) ? 1 : (-1);
		} else {
			return lp_left.position - lp_right.position;
		}
	}
}
