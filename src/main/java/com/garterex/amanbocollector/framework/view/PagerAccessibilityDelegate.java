/*
 * Exposes a MyViewPager's paging to accessibility services. Events and nodes report the pager's
 * class name, and nodes advertise scroll forward or backward when a neighbouring page exists.
 * Those actions move currentItem by one through setCurrentItem. Both methods read the pager's
 * adapter and currentItem fields at call time, so they track the pager's live state.
 */
package com.garterex.amanbocollector.framework.view;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final MyViewPager pager;

    PagerAccessibilityDelegate(MyViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(MyViewPager.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(MyViewPager.class.getName());
        // A node is scrollable only with an adapter holding two or more pages; a null adapter or a
        // single page gives false.
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);

        // Forward needs a next page: with 5 pages, items 0 to 3 qualify and item 4 does not.
        if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }

        // Backward needs a previous page: with 5 pages, items 1 to 4 qualify and item 0 does not.
        if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        boolean consumed = true;
        // The base delegate handles the action first; if it accepts it, the pager does not move.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        } else {
            switch (action) {
                case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                    // This uses the same bounds as the advertised forward action, so a request on
                    // the last page returns false without moving.
                    if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
                        pager.setCurrentItem(pager.currentItem + 1);
                        return true;
                    }

                    consumed = false;
                    break;
                }

                case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                    if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
                        pager.setCurrentItem(pager.currentItem - 1);
                        return true;
                    }

                    consumed = false;
                    break;
                }

                default: {
                    consumed = false;
                }
            }

            return consumed;
        }
    }
}
