// Part of the SmartRefreshLayout stand-in (see SmartRefreshLayout.java): a header child that shows the layout's state.
package com.scwang.smart.refresh.layout.api;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshHeader {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
