package com.garterex.amanbocollector.framework.view;

/**
 * Information about one page held by the pager
 */
final class PagerItemInfo {

    Object page;
    /**
     * This is the field ViewItemComparator orders pages by.
     */
    int position;
    boolean scrolling;
    float widthFactor;
    float offset;
}
