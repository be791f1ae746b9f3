/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here), written from this app's
 * calls: told when the user has reached the end of the list.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
