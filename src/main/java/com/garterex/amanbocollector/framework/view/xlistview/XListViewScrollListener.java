/*
 * Scroll listener subtype with no members; XListView tests for it by instanceof.
 */
package com.garterex.amanbocollector.framework.view.xlistview;

import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener
{
}
