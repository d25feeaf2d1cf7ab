// Stand-in for com.scwang.smart.refresh.layout.listener.OnLoadMoreListener (SmartRefreshLayout; see SmartRefreshLayout.java): told when loading more starts.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
