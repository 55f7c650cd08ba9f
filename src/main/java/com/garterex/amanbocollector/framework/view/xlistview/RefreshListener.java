/*
 * Callbacks XListView makes when a refresh or a load-more begins.
 */
package com.garterex.amanbocollector.framework.view.xlistview;

public interface RefreshListener {
    public void onRefresh();

    public void onLoadMore();
}
