/*
 * Sorts PagerItemInfo entries by ascending position. For example, positions 3 and 1 compare as 2,
 * so position 1 comes first. A non-PagerItemInfo argument throws ClassCastException.
 */
package com.garterex.amanbocollector.framework.view;

import java.util.Comparator;

/**
 * Orders pager items by their position
 */
final class ViewItemComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        PagerItemInfo leftItem = (PagerItemInfo) lhs;
        PagerItemInfo rightItem = (PagerItemInfo) rhs;
        return leftItem.position - rightItem.position;
    }
}
