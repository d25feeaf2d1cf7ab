// Stand-in for com.scwang.smart.refresh.layout.constant.RefreshState (SmartRefreshLayout; see SmartRefreshLayout.java): the states of a refresh layout.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
