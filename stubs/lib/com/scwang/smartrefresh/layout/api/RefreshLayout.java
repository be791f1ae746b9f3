/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here), written from this app's
 * calls: the layout handed to the load-more listener.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
